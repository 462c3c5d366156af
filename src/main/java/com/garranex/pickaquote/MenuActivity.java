/*
 * Builds the main menu from three sources: the category names, the authors read once from
 * QuotesTable, and the favorites and recents fragments. Tapping a category or an author replaces
 * the quote list with a new ItemListFragment for that choice. That fragment reports a tapped quote
 * through onItemSelected, which opens WordViewer for a result. Coming back from the viewer, or any
 * report from the favorites or recents fragment, reloads both of those lists. The selectedScreen
 * field carries the kind of the last choice from showQuotes to the viewer.
 */
package com.garranex.pickaquote;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The main menu: the categories and the authors, the quotes of the one chosen, and the favorites
 * and recents lists.
 */
public class MenuActivity extends AppCompatActivity implements ItemListFragment.Callbacks,
		FavoritesFragment.OnFragmentInteractionListener, RecentsFragment.OnFragmentInteractionListener {

	/** Request code of a WordViewer opened from the quotes list. */
	private static final int VIEW_QUOTE = 1;

	/**
	 * Filled once in onCreate, already distinct and sorted A to Z by the query, so a row position
	 * in the author list is an index into this list.
	 */
	private final ArrayList<String> authors = new ArrayList<String>();
	/**
	 * Stays "" until a category or an author is tapped, then holds "Category" or "Author";
	 * onItemSelected sends it to the viewer as selectedScreen.
	 */
	private String selectedScreen = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		ListView categoryList = findViewById(R.id.categoryList);
		categoryList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1, ItemListFragment.categoriesArray));
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showQuotes(ItemListFragment.categoriesArray[position], "Category");
			}
		});

		// DatabaseHelper.onCreate makes no tables, so this query depends on QuotesTable coming
		// from the database file itself.
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT DISTINCT author FROM QuotesTable ORDER BY author ASC", null);
		while (cursor.moveToNext())
			authors.add(cursor.getString(0));
		cursor.close();
		// The author names are copied into the list first, so the adapter no longer needs the
		// database.
		dbHelper.close();
		ListView authorList = findViewById(R.id.authorList);
		authorList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1, authors));
		authorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showQuotes(authors.get(position), "Author");
			}
		});

		// On a recreate the fragment manager restores both fragments itself, and adding them again
		// would stack copies; reloadLists finds them by these container ids.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.favoritesContainer, new FavoritesFragment())
					.add(R.id.recentsContainer, new RecentsFragment())
					.commit();
		}
	}

	/**
	 * Replacing the container keeps a single quote list on screen. For example, tapping category
	 * row 10 passes categoriesArray[10] with "Category".
	 */
	private void showQuotes(String selectedOption, String callingScreen) {
		selectedScreen = callingScreen;
		Bundle arguments = new Bundle();
		arguments.putString("selectedOption", selectedOption);
		arguments.putString("callingScreen", callingScreen);
		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.quoteListContainer, fragment).commit();
	}

	/**
	 * The position becomes currentWord, and words is the whole list the viewer steps through.
	 */
	@Override
	public void onItemSelected(int position, String quote, String isFavorite, ArrayList<String> words, boolean refCall) {
		Intent wordViewerIntent = new Intent(this, WordViewer.class);
		wordViewerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		wordViewerIntent.putExtra("selectedWord", quote);
		wordViewerIntent.putExtra("selectedScreen", selectedScreen);
		wordViewerIntent.putExtra("isFavorite", isFavorite);
		wordViewerIntent.putStringArrayListExtra("allWords", words);
		wordViewerIntent.putExtra("currentWord", position);
		startActivityForResult(wordViewerIntent, VIEW_QUOTE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The viewer marks every quote it shows as recent, so the lists reload whatever it returns.
		if (requestCode == VIEW_QUOTE)
			reloadLists();
	}

	/**
	 * Both overloads come from the two fragment listener interfaces, and each reloads both lists
	 * whatever its argument is.
	 */
	@Override
	public void onFragmentInteraction(boolean changed) {
		reloadLists();
	}

	@Override
	public void onFragmentInteraction(int check) {
		reloadLists();
	}

	/**
	 * The casts expect both fragments to be in their containers, which the first-run add in
	 * onCreate ensures.
	 */
	private void reloadLists() {
		((FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.favoritesContainer)).reloadData();
		((RecentsFragment) getSupportFragmentManager().findFragmentById(R.id.recentsContainer)).reloadData();
	}
}
