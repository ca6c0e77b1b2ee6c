package lib.sdk.core;

import com.evrario.creditsk.R;

/** The offerwall's array resources, in the app's R. */
public class StringArrays {
    public static final int survey_profile_pretax_income = R.array.survey_profile_pretax_income;
    public static final int survey_primary_occupation = R.array.survey_primary_occupation;
}
