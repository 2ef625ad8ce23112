/*
 * Shows one programme from AppState.programmes, picked by its index, with its text, an on-air
 * progress bar and buttons to share it, set a start-time notification or search for its title.
 * newInstance fills the fields directly and also keeps the index in the arguments. When the fields
 * are empty, onCreateView falls back to those arguments, so AppState.programmes must hold the same
 * list at that point. The click listeners read the programme, context and activity fields at the
 * moment they are tapped.
 */
package tv.galvivex.pakistantvlist.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import tv.galvivex.pakistantvlist.PrivacyPolicyActivity;
import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.util.TimeUtils;
import tv.galvivex.pakistantvlist.services.NotifService;
import tv.galvivex.pakistantvlist.state.AppState;

public class ContentDetailFragment extends Fragment {

    Programme programme;
    int position;
    Context context;
    Activity activity;


    public static ContentDetailFragment newInstance(Activity activity, Context context, int position) {
        ContentDetailFragment f = new ContentDetailFragment();
        f.setup(activity, context, position);
        // Kept for the system, which recreates the fragment through the default constructor.
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Reads the programme at position from AppState.programmes right away; a null list throws
     * NullPointerException and an index outside the list throws IndexOutOfBoundsException.
     */
    public void setup(Activity activity, Context context, int position){
        this.context = context;
        this.activity = activity;
        this.position = position;
        this.programme = AppState.programmes.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // A fragment rebuilt through the default constructor has none of its fields set, so they
        // are restored from the saved index, with the activity and its application context taken
        // from the host.
        if (programme == null) {
            setup(getActivity(), getActivity().getApplicationContext(), getArguments().getInt("position"));
        }
        View v = inflater.inflate(R.layout.fragment_content, container, false);

        TextView txtTitle = (TextView)v.findViewById(R.id.txtTitle);
        ImageView imgOnAir = (ImageView)v.findViewById(R.id.imgOnAir);
        ImageView imgShare = (ImageView) v.findViewById(R.id.imgShare);
        ImageView imgTimer = (ImageView) v.findViewById(R.id.imgTimer);
        ImageView imgGoogle = (ImageView) v.findViewById(R.id.imgGoogle);
        ImageView imgIMDB = (ImageView) v.findViewById(R.id.imgIMDB);
        ImageView imgWikipedia = (ImageView) v.findViewById(R.id.imgWikipedia);
        TextView txtCategory = (TextView)v.findViewById(R.id.txtCategory);
        TextView txtDescription = (TextView)v.findViewById(R.id.txtDescription);
        TextView txtDuration = (TextView)v.findViewById(R.id.txtDuration);
        TextView txtStart = (TextView)v.findViewById(R.id.txtStart);
        TextView txtEnd= (TextView)v.findViewById(R.id.txtEnd);
        ProgressBar pgrBar = (ProgressBar)v.findViewById(R.id.pbTime);


        txtCategory.setText(programme.getCategory());
        txtDescription.setText(programme.getDescription());
        txtTitle.setText(programme.getTitle());
        txtStart.setText("Start : " + programme.formatStartTime());
        txtEnd.setText("End : " + programme.formatStopTime());

        // The shared text names the title, the channel and both times, then a store link built
        // from this app's package name; the chooser lets the user pick any app that accepts
        // text/plain.
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        "Watch it!\n"
                                + programme.getTitle()
                                + " from "
                                + programme.getChannelName()
                                + "\nPlaying at "
                                + programme.formatStartTime()
                                + " to "
                                + programme.formatStopTime()
                                + "\nMore films available at "
                                + getString(R.string.app_name)
                                + ", Download at Play Store and get more guides\n"
                                + Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName()));

                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share this Content"));
            }
        });

        imgTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlarmManager alarm = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);

                // When the alarm fires, this intent starts NotifService, carrying the heading, the
                // short line and the long text under the keys title, description and
                // bigdescription.
                Intent i = new Intent(context, NotifService.class);
                i.putExtra("title", "ON AIR NOW!");
                i.putExtra("description",
                        programme.formatStartTime() + " "
                                + programme.getTitle());
                i.putExtra("bigdescription", "Watch Now\n" + programme.getTitle() + " playing at "
                        + programme.getChannelName() + "\n"
                        + programme.formatStartTime());

                // Request code 0: every timer tap builds the same PendingIntent identity, so a new
                // alarm replaces the one set before, and its extras replace the old ones.
                PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

                // The trigger time is today's date with hour and minute parsed from
                // formatStartTime, which must begin "HH:mm"; seconds and milliseconds keep their
                // current values. Example: start "21:30" tapped at 19:05:42 gives today at
                // 21:30:42. No day is added, so a start time that has already passed today yields
                // a time in the past.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, Integer
                        .valueOf(programme.formatStartTime().split(":")[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(programme
                        .formatStartTime().split(":")[1]));
                // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm
                // is due.
                alarm.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
                Toast.makeText(context, "Notification Set", Toast.LENGTH_SHORT).show();
            }
        });

        imgGoogle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each search button opens PrivacyPolicyActivity with a title and a url extra;
                // Uri.encode escapes the programme title, so spaces and symbols such as & stay
                // inside the query value.
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title", "Google Search");
                intent.putExtra("url", "https://www.google.com/search?q=" + Uri.encode(programme.getTitle()));
                startActivity(intent);
            }
        });

        imgIMDB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the Google button, with an IMDB title-search url.
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title", "IMDB Search");
                intent.putExtra("url", "http://www.imdb.com/search/title?title=" + Uri.encode(programme.getTitle()));
                startActivity(intent);
            }
        });

        imgWikipedia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern again; the extra title and go parameters are added after the
                // encoded search term.
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title", "Wikipedia Search");
                intent.putExtra("url", "https://en.wikipedia.org/w/index.php?search=" + Uri.encode(programme.getTitle()) + "&title=Special:Search&go=Go");
                startActivity(intent);
            }
        });

        // The duration text, the progress bar and the on-air icon are set only in this branch; for
        // a programme not on air, the duration text and bar stay as the layout defines them.
        if (programme.isOnAir()) {
            imgOnAir.setVisibility(View.VISIBLE);
            DateTime now = TimeUtils.getNow(activity);
            DateTime from = programme.getStartDateTime();
            DateTime to = programme.getStopDateTime();
            // slot spans the whole programme and elapsed the part already gone; both come back as
            // whole minutes.
            Duration slot = new Duration(from, to);
            // Example: from 20:00, to 21:30 and now 20:47:50 give a slot of 90 and an elapsed time
            // of 47, so the text reads "90 Mins" and the bar shows 47 of 90.
            Duration elapsed = new Duration(from, now);
            txtDuration.setText(slot.toStandardMinutes().getMinutes() + " Mins");

            // mins is the same value shown in txtDuration, so the bar's maximum matches the text.
            int mins = slot.toStandardMinutes().getMinutes();
            int elapsedMins = elapsed.toStandardMinutes().getMinutes();

            pgrBar.setMax(mins);
            pgrBar.setProgress(elapsedMins);

        } else {
            imgOnAir.setVisibility(View.GONE);
        }

        return v;
    }
}
