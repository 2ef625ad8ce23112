/*
 * Gson model grouping the Programme entries listed under one date, with the date kept as the
 * unparsed string from the JSON.
 */
package tv.galvivex.pakistantvlist.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailySchedule {

    @SerializedName("date")
    private String date;

    @SerializedName("programmes")
    private List<Programme> programmes;

    public DailySchedule() {}

    public String getDate() {
        return date;
    }

    public List<Programme> getProgrammes() {
        return programmes;
    }
}
