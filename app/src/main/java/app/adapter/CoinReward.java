package app.adapter;

/**
 * One redeem option (a payment method and its price in coins). The adapters compare the user's
 * coin balance with the point price.
 */
public class CoinReward {
    private final String id, title, subTitle, image, point, method, hint;

    public CoinReward(String id, String title, String subTitle, String image, String point, String method,
                      String hint) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.image = image;
        this.point = point;
        this.method = method;
        this.hint = hint;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImage() {
        return image;
    }

    public String getPoint() {
        return point;
    }

    public String getMethod() {
        return method;
    }

    public String getHint() {
        return hint;
    }
}
