package app.adapter;

/**
 * One row of a reward list: the user's history, their referrals and a game's winners, as the
 * server sends them (id, title, thumbnail, user_id, activity_type, points, date, time).
 */
public class RewardHistory {
    private final String title, thumbnail, userId, activityType, points;

    public RewardHistory(String id, String title, String thumbnail, String userId, String activityType,
                         String points, String date, String time) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.userId = userId;
        this.activityType = activityType;
        this.points = points;
    }

    // "0" marks the row as pending.
    public String getStatus() {
        return activityType;
    }

    public String getTitle() {
        return title;
    }

    // Shown as "title - type" when the row has no title.
    public String getDetails() {
        return activityType;
    }

    public String getImage() {
        return thumbnail;
    }

    // The user (an email address), shown partly masked.
    public String getTime() {
        return userId;
    }

    public String getPoints() {
        return points;
    }
}
