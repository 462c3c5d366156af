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

public class FavoritesFragment extends Fragment {
	// construction parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    
    // parameters
    private String mParam1;
    private String mParam2;
    
	// table name
	public static final String WORDS_TABLE_NAME = "QuotesTable";

	private TextView empty;			// text view for empty list
	private ListView favList;		// favorites list
	private ListAdapter adapter;	// favorites list adapter
	private Cursor favCursor = null;
    private ArrayList<String> allWords = new ArrayList<String>();
    private DatabaseHelper dbHelper;					// db helper
    private SQLiteDatabase db;							// database
    private Button clearFavoritesBtn;					// clear favorites button
    private LinearLayout bottomBarContainer;			// bottom layout

	private OnFragmentInteractionListener mListener; 
	
	// Factory method
    public static FavoritesFragment newInstance(String param1, String param2) {
    	FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Parameters
     * therefore travel through the arguments Bundle set in newInstance.
     */
    public FavoritesFragment() {
        // default public constructor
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
		View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
		
		// get list view
		favList = rootView.findViewById(R.id.favList);
		favList.setOnItemClickListener(new FavoriteItemClickListener());
		
		// set text view for empty list
		empty = rootView.findViewById(R.id.empty);
		// The list shows this text view instead of itself whenever the adapter has no rows.
		favList.setEmptyView(empty);
		
		// set layout
		bottomBarContainer = rootView.findViewById(R.id.bottomBarContainer);
		// The bar holding the clear button stays hidden until the query finds at least one
		// favorite.
		bottomBarContainer.setVisibility(View.GONE);
		
		// set clear favorites button
		clearFavoritesBtn = rootView.findViewById(R.id.clearFavoritesBtn);
		clearFavoritesBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// confirm action
				confirmAction();
			}
		});
		
		// open db
		dbHelper = new DatabaseHelper(getActivity());
		db = dbHelper.getReadableDatabase();

		// load previously favorited words from db
		try
		{
	        // The list is emptied first because onCreateView can run again for the same fragment
	        // instance and would otherwise duplicate entries.
	        allWords.clear();
	        
			// get query from db for favorites 
	        final String FAV_FIELD = "isFavorite";
			// The alias "QuotesID AS _id" is required because CursorAdapter needs a column named
			// _id. Column index 1 is "quote", which the loop below reads by position.
			favCursor = db.query(WORDS_TABLE_NAME, new String[] { "QuotesID AS _id", "quote", "isRecent", "isFavorite" }, 
					FAV_FIELD + " LIKE ?", new String[] {"true" }, null, null, "quote ASC");
			
			// if get cursor
			if (favCursor != null)
			{
				// create adapter and set adapter in list view
				adapter = new ListAdapter(getActivity(), favCursor);
				favList.setAdapter(adapter);
				
				// if there are results
				if (favCursor.getCount() > 0)
				{
					// set layout visible
					bottomBarContainer.setVisibility(View.VISIBLE);
						
					// move to first row and read data from db
					favCursor.moveToFirst();
					// allWords is filled in the same "quote ASC" order as the adapter rows. This
					// lets the clicked position handed to WordViewer index into it directly.
					for (int i = 0; i < favCursor.getCount(); i++)
					{
						// add word to ArrayList
						allWords.add(i, favCursor.getString(1));
						favCursor.moveToNext();
					}
				}
				else
				{
					// set layout gone
					bottomBarContainer.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
			// trap exception
		}
		
		return rootView;
	}

	// clear favorites
	private void clearFavorites()
	{
		// clear array list
        allWords.clear();

        // open db
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
		// create content values
		ContentValues favValues = new ContentValues();
		// Unfavoriting writes the text "false", the same format the LIKE queries compare against.
		favValues.put("isFavorite", "false");
		
		// update db
		try
		{
		    // Every row currently marked favorite is reset in a single update.
		    db.update(WORDS_TABLE_NAME, favValues, "isFavorite LIKE ?", new String[] { "true" });
		    
		    // set layout gone
		    bottomBarContainer.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			// trap exception
		}

		// load previously favorited words from db
		try
		{
			// get query from db for favorites 
	        final String FAV_FIELD = "isFavorite";
			favCursor = db.query(WORDS_TABLE_NAME, new String[] { "QuotesID AS _id", "quote", "isRecent", "isFavorite" }, 
					FAV_FIELD + " LIKE ?", new String[] {"true" }, null, null, "quote ASC");
	
			// if get cursor
			if (favCursor != null)
			{
				// get item list 
				adapter.changeCursor(favCursor);
				adapter.notifyDataSetChanged();
				
				// check if there are results
				if (favCursor.getCount() == 0)
				{
					// set layout gone
					bottomBarContainer.setVisibility(View.GONE);
				}
				else
				{
					// set layout visible
					bottomBarContainer.setVisibility(View.VISIBLE);
					
					// move to first row and read data from db
					favCursor.moveToFirst();
					for (int i = 0; i < favCursor.getCount(); i++)
					{
						// add word to ArrayList
						allWords.add(i, favCursor.getString(1));
						favCursor.moveToNext();
					}
				}
			}
		}
		catch (Exception e)
		{
			// trap exception
		}
		finally
		{
			db.close();
		}
	}
	
	// confirm delete action
	private void confirmAction()
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setTitle("Clear Favorites");
    	builder.setMessage("Are you sure that you want to clear your favorites list?");

    	builder.setPositiveButton("CLEAR", new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog, int which) 
            {
            	// call clear favorites
            	clearFavorites();
            }
        });

    	// A null listener makes CANCEL simply dismiss the dialog.
    	builder.setNegativeButton("CANCEL", null);

    	builder.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// check if request code is correct
		if (requestCode == 99)
		{
			// check if result is OK
			if (resultCode == Activity.RESULT_OK)
			{
				// reload favorites
				reloadData();

				// notify activity that data changed
				if (mListener != null)
					mListener.onFragmentInteraction(true);
			}
			else
			{
				// notify activity that data changed
				if (mListener != null)
					mListener.onFragmentInteraction(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// reload data
	public void reloadData()
	{
		// check if activity is attached
		if (!isAdded())
			return;
		
		// clear array list
        allWords.clear();
        
        // open db
		dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
		try
		{
			// call db for favorites 
			favCursor = db.query(WORDS_TABLE_NAME, new String[] { "QuotesID AS _id", "quote", "isRecent", "isFavorite" }, 
					"isFavorite LIKE ?", new String[] {"true" }, null, null, "quote ASC");

			// if cursor found
			if (favCursor != null)
			{
				// get item list 
				adapter.changeCursor(favCursor);
				adapter.notifyDataSetChanged();

				// check if there are results
				if (favCursor.getCount() == 0)
				{
					// set layout gone
					bottomBarContainer.setVisibility(View.GONE);
				}
				else
				{
					// set layout visible
					bottomBarContainer.setVisibility(View.VISIBLE);

					// move to first row and read data from db
					favCursor.moveToFirst();
					for (int i = 0; i < favCursor.getCount(); i++)
					{
						// add word to ArrayList
						allWords.add(i, favCursor.getString(1));
						favCursor.moveToNext();
					}
				}
			}
		}
		catch (Exception e)
		{
			// trap exception
		}
	}

	// attach to activity
    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        
        // set activity for call back
        try
        {
        	// The host activity must implement OnFragmentInteractionListener. Otherwise attaching
        	// fails with a message naming the activity.
        	mListener = (OnFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    
    // detach from activity
    @Override
    public void onDetach() 
    {
    	super.onDetach();
    	// The listener is dropped on detach, which is why every callback checks it for null.
    	mListener = null;
    }
    
    // release cursor and db helper
    @Override
    public void onDestroy()
    {
    	super.onDestroy();

    	if (favCursor != null)
    		favCursor.close();
		if (dbHelper != null)
			dbHelper.close();
    }

	// handles when a word is clicked for viewing
	private class FavoriteItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
	        // getItem returns the adapter's cursor already moved to this row. It must not be
	        // closed here, because the adapter still uses it.
	        Cursor favCursor = (Cursor) FavoritesFragment.this.adapter.getItem(position);
	        String selectedWord = favCursor.getString(favCursor.getColumnIndex("quote"));
	        String selectedField = favCursor.getString(favCursor.getColumnIndex("isFavorite"));

	        Intent wordViewerIntent = new Intent(getActivity(), WordViewer.class);
			// If a WordViewer is already on the back stack, it is reused instead of a second one
			// being stacked.
			wordViewerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			wordViewerIntent.putExtra("selectedWord", selectedWord);
			wordViewerIntent.putExtra("selectedScreen", "Favorites");
			wordViewerIntent.putExtra("isFavorite", selectedField);
			wordViewerIntent.putStringArrayListExtra("allWords", allWords);
			// The position is valid in allWords only while both come from the same query.
			wordViewerIntent.putExtra("currentWord", position);
			// The request code 99 must match the check in onActivityResult, or the list will not
			// be refreshed when the viewer returns.
			startActivityForResult(wordViewerIntent, 99);
		}
	}
    
	// favorites list adapter
	private class ListAdapter extends CursorAdapter
	{
	    public ListAdapter(Context context, Cursor c) 
	    {
	        // Flags of 0 disable auto-requery, so the list changes only when a new cursor is given
	        // through changeCursor.
	        super(context, c, 0);
	    }

	    public View newView(Context context, Cursor cursor, ViewGroup parent) 
	    {
	        return LayoutInflater.from(context).
	                inflate(R.layout.simple_list_item_1, parent, false);
	    }

	    /**
	     * The cast assumes the root of simple_list_item_1 is a TextView.
	     */
	    public void bindView(View view, Context context, Cursor cursor) 
	    {
	    	((TextView)view).setText(cursor.getString(cursor.getColumnIndex("quote")));
	    }
	}

    public interface OnFragmentInteractionListener 
    {
        /**
         * Every current call passes true.
         */
        public void onFragmentInteraction(boolean changed);
    }
}
