/*
 * Turns the given programmes into PROGRAMME ListItems that keep their list index, hands them with
 * the day label to ProgrammeAdapter, and scrolls the RecyclerView to the on-air item. newInstance
 * sets the fields directly and also saves a copy in the arguments. onCreateView reads that copy
 * back when the system recreates the fragment without its fields.
 */
package tv.galvivex.pakistantvlist.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.galvivex.pakistantvlist.R;
import tv.galvivex.pakistantvlist.adapter.ProgrammeAdapter;
import tv.galvivex.pakistantvlist.api.model.Programme;
import tv.galvivex.pakistantvlist.state.ListItem;

/**
 * Shows one day's programmes and scrolls straight to the one on air.
 */
public class ProgrammeListFragment extends Fragment {

    List<Programme> programmes;
    RecyclerView recyclerView;
    ProgrammeAdapter adapter;
    ArrayList items;
    String dayLabel;

    public static ProgrammeListFragment newInstance(List<Programme> programmes, String dayLabel) {
        ProgrammeListFragment f = new ProgrammeListFragment();
        f.setup(programmes, dayLabel);
        // Kept for the system, which recreates the fragment through the default constructor.
        Bundle args = new Bundle();
        // The programmes are copied into an ArrayList because putSerializable needs a Serializable
        // object and the List interface is not one; the copy also stops following later changes to
        // the caller's list.
        args.putSerializable("programmes", new ArrayList<Programme>(programmes));
        args.putString("dayLabel", dayLabel);
        f.setArguments(args);
        return f;
    }

    public void setup(List<Programme> programmes, String dayLabel) {
        this.programmes = programmes;
        this.dayLabel = dayLabel;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (programmes == null) {
            setup((List<Programme>) getArguments().getSerializable("programmes"), getArguments().getString("dayLabel"));
        }
        View v = inflater.inflate(R.layout.fragment_programme, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // set a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        items = new ArrayList();

        // startIndex stays 0 when nothing is on air, so the list opens at the top; if several
        // programmes report on air, the last one wins. Example: with six programmes and the fourth
        // on air, startIndex is 3.
        int startIndex = 0;
        int position = 0;
        for (Programme p : programmes) {

            ListItem item = new ListItem();
            item.type = ListItem.ItemType.PROGRAMME;
            item.programme = p;
            // position matches the item's index in items, since both advance once per programme.
            item.position = position;

            if (p.isOnAir())
                startIndex = position;

            position++;
            items.add(item);
        }

        // set a custom adapter
        adapter = new ProgrammeAdapter(getActivity(), getActivity().getApplicationContext(), items, dayLabel);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(startIndex);

        return v;
    }
}
