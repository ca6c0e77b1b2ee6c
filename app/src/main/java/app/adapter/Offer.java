/*
 * Holds the fields of one game offer, which OfferAdapter reads directly through package access.
 */
package app.adapter;

/**
 * One game of the game offers tab, as the server sends it.
 */
public class Offer {
    final String videoId, videoTitle, videoThumb, activityType, points, time, prize, about, gameType, gameId,
            bgImg;

    /**
     * Takes sixteen values in the server's order but keeps eleven: userId, date, winners, tomorrow
     * and played are accepted and dropped.
     */
    public Offer(String videoId, String videoTitle, String videoThumb, String userId, String activityType,
                 String points, String date, String time, String winners, String prize, String tomorrow,
                 String about, String gameType, String gameId, String played, String bgImg) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoThumb = videoThumb;
        this.activityType = activityType;
        this.points = points;
        this.time = time;
        this.prize = prize;
        this.about = about;
        this.gameType = gameType;
        this.gameId = gameId;
        this.bgImg = bgImg;
    }
}
