package com.garranex.pickaquote;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Lists the quotes of an author or a category and reports item selections to
 * the host activity through {@link Callbacks}.
 */
public class ItemListFragment extends Fragment {

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	private ListView listView;
	private SimpleCursorAdapter adapter;
	private String parent = "";
	private String callingScreen = "";
	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		void onItemSelected(int position, String quote, String isFavorite, ArrayList<String> words, boolean refCall);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int position, String quote, String isFav, ArrayList<String> allWords, boolean refresh) {
		}
	};
	private DatabaseHelper dbHelper;

	/**
	 * A category's position in this array is the value its rows are matched on, so reordering or
	 * inserting names changes which rows each name selects.
	 */
	static String[] categoriesArray = {"Achievement", "Ambition", "Anger", "Art", "Beauty, Fashion & Style", "Birth & Birthday", "Boys", "Childhood", "Death", "Dreams", "Education", "Emotions", "Fear", "Food", "Forgiveness", "Friends & Friendship", "Funny Quotes", "Girls", "God & Religion", "Habits", "Happiness", "Hope", "Human Character", "Humor & Fun", "Jealousy & Envy", "Knowledge", "Laziness", "Life", "Love", "Marriage", "Men", "Money", "Mother", "Nature", "Opportunity", "Peace", "Relations", "Responsibility", "Self-Respect & Attitude", "Success", "Teamwork", "Technology", "Time", "War", "Will Power", "Women", "Work", "Words Of Wisdom", "Youth", "[ Miscellaneous ]"};

	private ArrayList<String> allWords = new ArrayList<String>();
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ItemListFragment() {
		// Gives the fragment an empty argument bundle so getArguments() is non-null when the
		// caller sets none; a caller's setArguments replaces it.
		setArguments(new Bundle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			parent = getArguments().getString("selectedOption");
			callingScreen = getArguments().getString("callingScreen");

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * prepareListData needs dbHelper and listView, both set in onCreateView, which runs before
	 * onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rereads the arguments only when selectedOption is present.
		if (getArguments().containsKey("selectedOption")) {
			parent = getArguments().getString("selectedOption");
			callingScreen = getArguments().getString("callingScreen");
		}
		prepareListData();
	}

	/**
	 * Returns the case-insensitive index of the name in categoriesArray, e.g. "love" gives 28; an
	 * unknown or null name falls back to 0, the first category.
	 */
	private int getCategoryID(String name) {
		for (int i = 0; i < categoriesArray.length; i++)
			if (categoriesArray[i].equalsIgnoreCase(name))
				return i;
		return 0;
	}

	private void prepareListData() {

		SQLiteDatabase db = null;
		Cursor cursor;
		// Emptied first, since a rebuilt view runs this again for the same fragment.
		allWords.clear();
		try {
			db = dbHelper.getReadableDatabase();
			// Only "Author" (any case) filters by author through a bound argument; every other
			// calling screen is treated as a category.
			boolean isAuthor = callingScreen.equalsIgnoreCase("Author");
			String query;
			String[] selectionArgs = null;
			if (isAuthor) {
				// CursorAdapter requires a column named _id, hence the QuotesID alias.
				query = "SELECT QuotesID AS _id, quote, isFavorite FROM QuotesTable WHERE author LIKE ? ORDER BY quote ASC";
				selectionArgs = new String[]{String.valueOf(parent)};
			} else
				query = "SELECT QuotesID AS _id, quote, isFavorite FROM QuotesTable WHERE category LIKE '" + getCategoryID(parent) + "' ORDER BY quote ASC";
			cursor = db.rawQuery(query, selectionArgs);

			final int count = cursor.getCount();
			// With no rows no adapter is set, so the list and allWords stay empty.
			if (count > 0) {
				adapter = new SimpleCursorAdapter(getActivity(), R.layout.simple_list_item, cursor, new String[]{"quote", "isFavorite"}, new int[]{R.id.listItem, R.id.item_image}, 0);
				adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
						// Binds only the favourite image, choosing the icon by whether isFavorite
						// is exactly "true"; returning false lets the adapter bind the quote text
						// itself.
						if (view.getId() == R.id.item_image) {
							ImageView image = (ImageView) view;
							int isFav = cursor.getColumnIndex("isFavorite");
							String isFavourite = cursor.getString(isFav);
							if (isFavourite.equals("true"))
								image.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_selected));
							else
								image.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_normal));
							image.setVisibility(View.GONE);
							return true;
						}
						return false;
					}
				});

				listView.setAdapter(adapter);
				// Copies the quote texts in cursor order, so allWords.get(position) holds the
				// quote of the row at that list position.
				cursor.moveToFirst();
				int quote = cursor.getColumnIndex("quote");
				for (int i = 0; i < count; i++) {
					allWords.add(i, cursor.getString(quote));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any failure ends up only in the debug log and leaves the list unfilled.
			Log.d("Error", e.getMessage());
		} finally {
			if (db != null && adapter == null) {
				// Runs on every path, including after a failed query, unless the adapter reads from
				// the cursor; onDestroyView closes the database then.
				db.close();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.item_list, null);
		dbHelper = new DatabaseHelper(getActivity());
		listView = rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Cursor c = (Cursor) adapter.getItem(position);
				// Sends the whole quote list along with the clicked row; the last argument is
				// always true from here.
				mCallbacks.onItemSelected(position, c.getString(c.getColumnIndex("quote")), c.getString(c.getColumnIndex("isFavorite")), allWords, true);
				// Stored before setActivatedPosition(), which reads the field.
				mActivatedPosition = position;
				setActivatedPosition();
			}

		});
		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null)
			adapter.getCursor().close();
		adapter = null;
		dbHelper.close();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		listView.setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	/**
	 * Unchecks the current item and forgets it, so onSaveInstanceState stores no position.
	 */
	public void nullActivatedPosition() {

		listView.setItemChecked(mActivatedPosition, false);
		mActivatedPosition = ListView.INVALID_POSITION;
	}

	/**
	 * Checks and scrolls to mActivatedPosition, so callers must set the field first.
	 */
	public void setActivatedPosition() {
		listView.setItemChecked(mActivatedPosition, true);
		listView.smoothScrollToPosition(mActivatedPosition);
	}

	/**
	 * INVALID_POSITION unchecks the previously activated item instead of checking one; either way
	 * the field ends up as the given position.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			listView.setItemChecked(mActivatedPosition, false);
		} else {
			listView.setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

}
