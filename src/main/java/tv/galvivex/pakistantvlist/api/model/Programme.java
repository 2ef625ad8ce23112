/*
 * Gson model for one broadcast slot, with helpers that tidy its text and reformat its start and
 * stop times. The Date fields are filled using the Gson date pattern set in ApiClients.
 * Serializable allows Java serialization, which works because every field is a String, Date or
 * int.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Programme implements Serializable {

    @SerializedName("programme_title")
    private String title;

    @SerializedName("programme_category")
    private String category;

    @SerializedName("programme_desc")
    private String description;

    @SerializedName("programme_start")
    private Date start;

    @SerializedName("programme_stop")
    private Date stop;

    @SerializedName("channel_nameid")
    private String channelNameId;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("channel_image")
    private String channelImage;

    @SerializedName("isonair")
    private int onAir;

    public Programme() {}

    /**
     * Removes every newline character, so a title of A\nB returns AB; a null title throws
     * NullPointerException.
     */
    public String getTitle() {
        return title.replace("\n", "");
    }

    public String getCategory() {

        // A null or empty value is replaced and written back into the field, so later calls return
        // the placeholder directly.
        if(category == null) {
            category = "no category available";
        } else if(category.equals("")) {
            category = "no category available";
        }

        return category;
    }

    public String getDescription() {

        if(description == null) {
            description = "no description available";
        } else if(description.equals("")) {

            description = "no description available";
        }

        return description;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    /**
     * Gives 24-hour time in the default time zone, for example 21:05; a null start throws.
     */
    public String formatStartTime() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(start);
    }

    public String formatStopTime() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(stop);
    }

    /**
     * Any non-zero value counts as on air, so 2 returns true; a missing key leaves 0, which
     * returns false.
     */
    public boolean isOnAir() {
        return !(onAir == 0);
    }

    public DateTime getStartDateTime() {

        // Converts to a Joda DateTime in the default zone by formatting to text and parsing it
        // back; the seconds-only pattern drops any milliseconds.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(start);

        return DateTime.parse(dateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public DateTime getStopDateTime() {

        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(stop);

        return DateTime.parse(dateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
