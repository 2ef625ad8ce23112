/*
 * Maps a reply whose "data" array holds DailySchedule objects; getData is null if the member is
 * absent.
 */
package tv.galvivex.pakistantvlist.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.galvivex.pakistantvlist.api.model.DailySchedule;

public class EntriesResponse extends BaseResponse {
    @SerializedName("data")
    private List<DailySchedule> data;

    public List<DailySchedule> getData() {
        return data;
    }
}
