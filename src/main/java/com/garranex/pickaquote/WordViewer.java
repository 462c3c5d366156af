/*
 * Copies the launching intent's extras into the arguments of an ItemDetailFragment and shows it.
 * The fragment calls back here when the word changes or the favourite is toggled, and each
 * callback sets RESULT_OK.
 */
package com.garranex.pickaquote;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one quote in ItemDetailFragment. Its result is RESULT_OK once another quote has been read
 * or a favourite toggled, so that the lists that opened it reload.
 */
public class WordViewer extends AppCompatActivity implements ItemDetailFragment.FavoriteCallback, ItemDetailFragment.WordChangedCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_viewer);
		// After a recreate the fragment manager restores the fragment and its arguments, so it is
		// added only on the first creation.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Bundle arguments = new Bundle();
			arguments.putString(ItemDetailFragment.ARG_WORD, intent.getStringExtra("selectedWord"));
			arguments.putString(ItemDetailFragment.ARG_FAVORITE, intent.getStringExtra("isFavorite"));
			arguments.putStringArrayList(ItemDetailFragment.ARG_ALL_WORDS, intent.getStringArrayListExtra("allWords"));
			// When no currentWord extra is given, it defaults to 0, the first word.
			arguments.putInt(ItemDetailFragment.ARG_CURRENT_WORD, intent.getIntExtra("currentWord", 0));
			arguments.putString(ItemDetailFragment.ARG_CALLINGSCREEN, intent.getStringExtra("selectedScreen"));
			ItemDetailFragment fragment = new ItemDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.wordContainer, fragment).commit();
		}
	}

	@Override
	public void onFavoriteChanged() {
		// If neither callback fires, the result stays at the Android default RESULT_CANCELED;
		// MenuActivity reloads its lists in either case.
		setResult(RESULT_OK);
	}

	@Override
	public void onWordChanged(int id, String word, String isFavoriteTxt) {
		setResult(RESULT_OK);
	}
}
