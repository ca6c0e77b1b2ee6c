package app.adapter;

/**
 * One game of the game offers tab, as the server sends it.
 */
public class Offer {
    final String videoId, videoTitle, videoThumb, userId, activityType, points, date, time, winners, prize,
            tomorrow, about, gameType, gameId, played, bgImg;

    public Offer(String videoId, String videoTitle, String videoThumb, String userId, String activityType,
                 String points, String date, String time, String winners, String prize, String tomorrow,
                 String about, String gameType, String gameId, String played, String bgImg) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoThumb = videoThumb;
        this.userId = userId;
        this.activityType = activityType;
        this.points = points;
        this.date = date;
        this.time = time;
        this.winners = winners;
        this.prize = prize;
        this.tomorrow = tomorrow;
        this.about = about;
        this.gameType = gameType;
        this.gameId = gameId;
        this.played = played;
        this.bgImg = bgImg;
    }
}
