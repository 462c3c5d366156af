/*
 * Lists the quotes whose isRecent column holds "true", sorted by quote text, and lets the user
 * clear that flag for all of them after a confirmation dialog. onCreateView, reloadData and
 * clearRecents each run the same query on QuotesTable, give the cursor to a CursorAdapter, rebuild
 * allWords in the same row order, and show the bottom bar only when rows exist. Tapping a row
 * opens WordViewer with the quote, its favorite flag, its position and allWords. A RESULT_OK reply
 * to request 199 is passed on to the host activity through OnFragmentInteractionListener. The last
 * cursor and the database helper are closed in onDestroy.
 */
package com.garranex.pickaquote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RecentsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RecentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecentsFragment extends Fragment {
    /**
     * Result set currently behind the adapter. clearRecents and reloadData replace it, and
     * onDestroy closes whichever one is current at that point.
     */
    private Cursor recentCursor = null;
    private ListView recentList;
    private Button clearRecentsBtn;
    private LinearLayout bottomBarContainer;
    private DatabaseHelper dbHelper;
    public final static String QUOTES_TABLE_NAME = "QuotesTable";
    /**
     * Quote texts in the same order as the list rows, so a row position doubles as an index into
     * this list when it is handed to WordViewer. It is cleared and refilled on every query.
     */
    private ArrayList<String> allWords = new ArrayList<String>();
    private ListAdapter adapter;
    private TextView empty;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity callback: set in onAttach and reset to null in onDetach, so it is checked
     * before use.
     */
    private OnFragmentInteractionListener mListener;

    public RecentsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecentsFragment.
     */
    public static RecentsFragment newInstance(String param1, String param2) {
        RecentsFragment fragment = new RecentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recents, container, false);
        recentList = view.findViewById(R.id.recentList);
        recentList.setOnItemClickListener(new RecentItemClickListener());
        empty = view.findViewById(R.id.empty);
        // The ListView shows this view instead of rows whenever the adapter has no items,
        // including when the query finds nothing.
        recentList.setEmptyView(empty);
        bottomBarContainer = view.findViewById(R.id.bottomBarContainer);
        // Hidden until the query confirms at least one recent row, so the clear button never
        // appears over an empty list.
        bottomBarContainer.setVisibility(View.GONE);
        clearRecentsBtn = view.findViewById(R.id.clearRecentsBtn);
        clearRecentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAction();
            }
        });
        dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            allWords.clear();
            // QuotesID is aliased to _id because CursorAdapter needs a column with that name. The
            // flag is stored as text, and LIKE with no wildcards matches "true" regardless of
            // ASCII letter case.
            recentCursor = database.query(QUOTES_TABLE_NAME,
                    new String[]{
                            "QuotesID AS _id", "quote", "isRecent", "isFavorite"},
                    "isRecent LIKE ?",
                    new String[]{"true"},
                    null,
                    null,
                    "quote ASC");
            if (recentCursor != null) {
                adapter = new ListAdapter(getActivity(), recentCursor);
                recentList.setAdapter(adapter);
                if (recentCursor.getCount() > 0) {
                    bottomBarContainer.setVisibility(View.VISIBLE);
                    // Index 1 is the quote column, since _id takes index 0. For example, three
                    // recent rows fill allWords[0..2] in the same ascending order that the list
                    // shows.
                    recentCursor.moveToFirst();
                    for (int i = 0; i < recentCursor.getCount(); i++) {
                        allWords.add(i, recentCursor.getString(1));
                        recentCursor.moveToNext();
                    }
                } else {
                    bottomBarContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // nothing
        } finally {
            database.close();
        }
        return view;
    }

    /**
     * Sets isRecent to "false" on every flagged row, then reruns the list query so that the
     * adapter, allWords and the bottom bar match the table. After a successful update the query
     * normally returns no rows, so the bar stays hidden. Exceptions in either step are ignored.
     */
    private void clearRecents() {
        allWords.clear();
        SQLiteDatabase recentDatabase = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRecent", "false");
        try {
            recentDatabase.update(QUOTES_TABLE_NAME,
                    values, "isRecent LIKE ?",
                    new String[]{"true"});
            bottomBarContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            // nothing
        }
        try {
            recentCursor = recentDatabase.query(QUOTES_TABLE_NAME,
                    new String[]{
                            "QuotesID AS _id", "quote", "isRecent", "isFavorite"},
                    "isRecent LIKE ?",
                    new String[]{"true"},
                    null,
                    null,
                    "quote ASC");
            if (recentCursor != null) {
                // changeCursor swaps in the new result set and closes the previous cursor, so the
                // old one must not be used afterwards.
                adapter.changeCursor(recentCursor);
                adapter.notifyDataSetChanged();
                if (recentCursor.getCount() == 0) {
                    bottomBarContainer.setVisibility(View.GONE);
                } else {
                    bottomBarContainer.setVisibility(View.VISIBLE);
                    recentCursor.moveToFirst();
                    for (int i = 0; i < recentCursor.getCount(); i++) {
                        allWords.add(i, recentCursor.getString(1));
                        recentCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        } finally {
            recentDatabase.close();
        }

    }

    /**
     * Only the CLEAR button runs clearRecents. CANCEL has a null listener, so it just dismisses
     * the dialog and changes nothing.
     */
    private void confirmAction() {
        AlertDialog.Builder confirm = new AlertDialog.Builder(getActivity());
        confirm.setTitle("Clear Recents");
        confirm.setMessage("Are you sure that you want to clear your recents list?");
        confirm.setPositiveButton("CLEAR", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearRecents();
            }

        });
        confirm.setNegativeButton("CANCEL", null);
        confirm.show();
    }

    /**
     * Opens the tapped quote in WordViewer together with enough context to move between the recent
     * quotes in the same order.
     */
    private class RecentItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
        {
            // For a CursorAdapter, getItem returns the shared cursor already moved to this row, so
            // the columns are read by name from that row.
            Cursor cursor = (Cursor)adapter.getItem(position);
            String clicked = cursor.getString(cursor.getColumnIndex("quote"));
            String isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));
            Intent intent = new Intent(getActivity(), WordViewer.class);
            // CLEAR_TOP with SINGLE_TOP reuses a WordViewer already at the top of the task instead
            // of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("selectedWord", clicked);
            intent.putExtra("selectedScreen", "Recents");
            intent.putExtra("isFavorite", isFavorite);
            intent.putStringArrayListExtra("allWords", allWords);
            // This index is valid in allWords because both the list and allWords come from the
            // same ordered query.
            intent.putExtra("currentWord", position);
            // Request code 199 is the only one that onActivityResult acts on.
            startActivityForResult(intent, 199);
        }
    }

    /**
     * Flags 0 means the adapter does not requery by itself, so every refresh goes through
     * changeCursor. Each row is a single TextView that shows the quote text.
     */
    private class ListAdapter extends CursorAdapter {
        public ListAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("quote")));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to the viewer request notifies the host, with the argument 0.
        // Other results are passed to the superclass only.
        if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
            if (mListener != null) {
                mListener.onFragmentInteraction(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public refresh for callers outside the fragment. It returns early when the fragment is not
     * added, because getActivity and the views it updates are needed below. Each call replaces
     * dbHelper with a new helper before it reruns the standard query.
     */
    public void reloadData() {
        if(!isAdded()) { return; }
        allWords.clear();
        dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            recentCursor = database.query(
                    QUOTES_TABLE_NAME,
                    new String[]{
                            "QuotesID AS _id",
                            "quote",
                            "isRecent",
                            "isFavorite"},
                    "isRecent LIKE ?",
                    new String[]{"true"},
                    null,
                    null,
                    "quote ASC");
            if (recentCursor != null) {
                adapter.changeCursor(recentCursor);
                adapter.notifyDataSetChanged();
                if (recentCursor.getCount() == 0) {
                    bottomBarContainer.setVisibility(View.GONE);
                } else {
                    bottomBarContainer.setVisibility(View.VISIBLE);
                    recentCursor.moveToFirst();
                    for (int i = 0; i < recentCursor.getCount(); i++) {
                        allWords.add(i, recentCursor.getString(1));
                        recentCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        } finally {
            database.close();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a message naming the activity, when the host does not
            // implement the listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int check);
    }

    /**
     * Releases the most recent cursor and the helper. Earlier cursors were already closed by
     * changeCursor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recentCursor != null) {
            recentCursor.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
