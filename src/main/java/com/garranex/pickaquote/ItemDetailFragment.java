/*
 * Shows one quote from a list passed in the fragment arguments, with its author loaded from the
 * SQLite table QuotesTable, and lets the user step through the list, mark the quote as a
 * favourite, copy it or share it as a JPEG. The index currentWord into allWords, together with
 * selectedWord and isFavorite, is the shared state. onCreateView and wordChanged both mark the
 * shown quote as recent, read its favourite flag, set the button icon and start a DataTask whose
 * result fills the author line. The hosting activity must implement FavoriteCallback and
 * WordChangedCallback, checked in onAttach, and is told of each favourite toggle and each move
 * through the list. Sharing first passes a storage-permission check, then renders the layout over
 * a background image, frames it with header and footer images and hands the file to a chooser
 * through a FileProvider URI.
 */
package com.garranex.pickaquote;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class ItemDetailFragment extends Fragment {
    public static final String ARG_WORD = "word";
    public static final String ARG_FAVORITE = "isFavorite";
    public static final String ARG_ALL_WORDS = "allWords";
    public static final String ARG_CURRENT_WORD = "currentWord";
    public static final String ARG_CALLINGSCREEN = "callingScreen";
    /**
     * Quote text currently shown; if it is still empty when the view is built, onCreateView hides
     * the container instead of loading anything.
     */
    private String selectedWord = "";
    /**
     * Favourite flag kept as the string "true" or "false", the same form written to QuotesTable;
     * the argument value is replaced by the database value whenever a matching row is found.
     */
    private String isFavorite = "false";
    /**
     * Ordered list walked by the back and next buttons; currentWord indexes into it, and
     * wordChanged takes selectedWord from that position.
     */
    private ArrayList<String> allWords = new ArrayList<>();
    private ImageButton nextBtn;
    private ImageButton backBtn;
    private ImageButton shareBtn;
    private ImageButton favBtn;
    private TextView idiomTxt;
    private TextView idiomMeaning;
    private DatabaseHelper dbHelper;
    private int currentWord;
    private DataTask dataTask;
    private FavoriteCallback mListener;
    private WordChangedCallback changeListener;
    private LinearLayout mainLinearLayout;
    private FloatingActionButton fabCopy;
    /**
     * Filled by DataTask with the author column of the current quote and shown in idiomMeaning;
     * categoryName receives the category column in the same query.
     */
    String meaning = "";
    String categoryName = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument key is checked separately, so a missing key leaves that field at its
        // initial value; ARG_FAVORITE is read only when ARG_WORD is present.
        if (getArguments().containsKey(ARG_WORD)) {
            selectedWord = getArguments().getString(ARG_WORD);
            isFavorite = getArguments().getString(ARG_FAVORITE);
        }
        if (getArguments().containsKey(ARG_CURRENT_WORD)) {
            currentWord = getArguments().getInt(ARG_CURRENT_WORD);
        }
        if (getArguments().containsKey(ARG_ALL_WORDS)) {
            allWords = getArguments().getStringArrayList(ARG_ALL_WORDS);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_detail, container, false);

        mainLinearLayout = rootView.findViewById(R.id.mainLinearLayout);
        favBtn = rootView.findViewById(R.id.favBtn);
        favBtn.setOnClickListener(favClickListener);

        shareBtn = rootView.findViewById(R.id.shareButton);
        shareBtn.setOnClickListener(shareClickListener);

        idiomTxt = rootView.findViewById(R.id.idiomTxt);
        idiomMeaning = rootView.findViewById(R.id.idiomMeaning);
        fabCopy = rootView.findViewById(R.id.fab);
        fabCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the quote, a dashed separator line and then the author line,
                // e.g. "Quote\n-----------\nAuthor".
                ClipData clip = ClipData.newPlainText("text", idiomTxt.getText().toString()+"\n-----------\n"+idiomMeaning.getText().toString());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(mainLinearLayout, "Quote copied to clipboard.", Snackbar.LENGTH_SHORT).show();
            }
        });
        // Both typefaces are loaded from the app's assets folder; the quote is set in the italic
        // one and the author in the regular one.
        if (isAdded()) {
            Typeface italicFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/italic.ttf");
            Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/regular.ttf");
            idiomTxt.setTypeface(italicFont);
            idiomMeaning.setTypeface(regularFont);
        }
        nextBtn = rootView.findViewById(R.id.nextBtn);
        backBtn = rootView.findViewById(R.id.backBtn);
        nextBtn.setOnClickListener(nextClickListener);
        backBtn.setOnClickListener(previousClickListener);
        // When the fragment is added, this replaces the helper created in onAttach, so the
        // database calls below use this instance.
        if(isAdded())
            dbHelper = new DatabaseHelper(getActivity());

        if (selectedWord.length() > 0) {
            idiomTxt.setText(selectedWord);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Opening a quote sets its isRecent column to "true"; a failed update is ignored and
            // the screen still loads.
            ContentValues values = new ContentValues();
            values.put("isRecent", "true");
            try {
                // The quote is matched exactly, so a % or _ inside it touches no other row.
                db.update("QuotesTable", values, "quote = ?", new String[]{selectedWord});
            } catch (Exception e) {

            }
            Cursor cursor = null;
            try {
                // If no row matches, isFavorite keeps the value from the arguments.
                cursor = db.query("QuotesTable", new String[]{"isFavorite"}, "quote = ?", new String[]{selectedWord}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    isFavorite = cursor.getString(0);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null)
                    cursor.close();
                // The database is closed after each use; the helper opens it again on the next
                // getReadableDatabase call.
                db.close();
            }
            // isFavorite can be null here, for example when ARG_WORD was given without
            // ARG_FAVORITE and no row matched; the icon is then left as the layout sets it.
            if (isFavorite != null) {
                if (isFavorite.equals("true")) {
                    favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_selected));
                } else {
                    favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_normal));
                }
            }
            // Button state follows the index: with 5 quotes, index 0 disables back, and index 4
            // disables next; a one-item list disables both.
            if (currentWord == 0)
                backBtn.setEnabled(false);
            else
                backBtn.setEnabled(true);
            if(currentWord==(allWords.size()-1))
                nextBtn.setEnabled(false);
            else
                nextBtn.setEnabled(true);
            fetchData();
        } else {
            // With no quote to show, the whole detail container is hidden rather than showing an
            // empty screen.
            container.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Each call builds a new DataTask, since an AsyncTask instance can be executed only once.
     */
    private void fetchData(){
        dataTask = new DataTask();
        dataTask.execute();
    }

    /**
     * Request code 1 is the code used by both requestPermissions calls in this class; the
     * permission is re-checked directly, and if it is now granted the share runs again and reaches
     * the drawing branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                shareItem();
            }
        }
    }

    /**
     * Shown when the system says a rationale is due; its positive button asks for the storage
     * permission again.
     */
    private void showpermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Permission Required");
        builder.setMessage("To share quotes, 'PickAQuote' needs access to your device storage.");
        builder.setPositiveButton("ALLOW STORAGE ACCESS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.show();
    }

    /**
     * Shown once the user has already been asked; it only opens the app's settings screen, where
     * the permission must be granted by hand.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Permission Required");
        builder.setMessage("To share quotes, 'PickAQuote' needs access to your device storage.\n1.Open App Settings\n2.Tap Permissions\n3.Turn on Storage");
        builder.setPositiveButton("OPEN APP SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.show();
    }

    /**
     * Builds a "package:" URI from this app's package name so the system opens this app's details
     * page.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * On Android M and later the storage permission is checked first; without it one of three
     * paths runs: rationale dialog, settings dialog, or a first system request. Before M the
     * permission is granted at install, so the image is drawn straight away.
     */
    private void shareItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showpermissionDialog();
                } else {
                    // A second denial sends the user to the app settings instead of asking again
                    if (getActivity().getSharedPreferences("PERMISSION_DATA",
                            Context.MODE_PRIVATE).getBoolean("PERMISSION", false)) {
                        showSettingsDialog();
                    } else {
                        // The flag is stored before the first system request, so later calls
                        // without a rationale go to the settings dialog.
                        getActivity().getSharedPreferences("PERMISSION_DATA", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("PERMISSION", true)
                                .apply();
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            } else {
                // A bitmap the size of the layout gets the background image stretched to fill it
                // exactly, e.g. a 540x1000 background under a 1080x1500 layout gives scaleX 2.0
                // and scaleY 1.5, so 1080x1500; the aspect ratio is not kept.
                Bitmap b = Bitmap.createBitmap(mainLinearLayout.getWidth(), mainLinearLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.background);
                float scaleX = (float) b.getWidth() / bg.getWidth();
                float scaleY = (float) b.getHeight() / bg.getHeight();
                Bitmap bgResized = Bitmap.createScaledBitmap(bg, (int) ((bg.getWidth()) * scaleX), (int) ((bg.getHeight()) * scaleY), true);
                Paint paint = new Paint();
                Canvas c = new Canvas(b);
                c.drawBitmap(bgResized, 0, 0, paint);
                // The layout is drawn after the background so its text sits on top of it.
                mainLinearLayout.draw(c);
                SaveImage(b);
            }
        }
        else {
            // Same rendering as the granted branch above.
            Bitmap b = Bitmap.createBitmap(mainLinearLayout.getWidth(), mainLinearLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.background);
            float scaleX = (float) b.getWidth() / bg.getWidth();
            float scaleY = (float) b.getHeight() / bg.getHeight();
            Bitmap bgResized = Bitmap.createScaledBitmap(bg, (int) ((bg.getWidth()) * scaleX), (int) ((bg.getHeight()) * scaleY), true);
            Paint paint = new Paint();
            Canvas c = new Canvas(b);
            c.drawBitmap(bgResized, 0, 0, paint);
            mainLinearLayout.draw(c);
            SaveImage(b);
        }
    }

    /**
     * Writes the framed image to a "GarraNex" folder under the public Pictures directory and
     * shares it through a chooser; the header and footer are scaled to the layout width.
     */
    private void SaveImage(Bitmap mView) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        String ExternalStorageDirectoryPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File mFolder = new File(ExternalStorageDirectoryPath + "/GarraNex");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        Random r = new Random();
        // The file name takes a random number from 0 to 9999, and any existing file with that name
        // is deleted first.
        int number = r.nextInt(10000);
        File file = new File(mFolder, "Image-" + number + ".jpg");
        if (file.exists())
            file.delete();
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            int stampTextSize = getResources().getDimensionPixelSize(R.dimen.stamp_font_size);
            Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.header);
            // One factor from the widths scales both header and footer, keeping their aspect
            // ratio: a 720x120 header over a 1080-wide view gives 1.5, so 1080x180.
            float scaleX = (float) mView.getWidth() / header.getWidth();
            Bitmap headerResized = Bitmap.createScaledBitmap(
                    header, (int) ((header.getWidth()) * scaleX), (int) ((header.getHeight()*scaleX)),
                    true);
            Bitmap footer = BitmapFactory.decodeResource(getResources(), R.drawable.footer);
            Bitmap footerResized = Bitmap.createScaledBitmap(
                    footer, (int) ((footer.getWidth()) * scaleX), (int) ((footer.getHeight()*scaleX)),
                    true);
            // Result height is header plus view plus footer, and the three bitmaps are drawn top
            // to bottom at those offsets.
            Bitmap result = Bitmap.createBitmap(mView.getWidth(), headerResized.getHeight() + mView.getHeight() + footerResized.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColor(Color.rgb(127, 24, 3));
            paint.setTextSize(stampTextSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mCanvas.drawBitmap(headerResized, 0, 0, paint);
            mCanvas.drawBitmap(mView, 0, headerResized.getHeight(), paint);
            mCanvas.drawBitmap(footerResized, 0, headerResized.getHeight() + mView.getHeight(), paint);
            // JPEG at quality 90 matches the image/jpeg type set on the share intent.
            result.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws and the chooser is not shown.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.garranex.pickaquote.provider", file));
            startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
        }
    }

    /**
     * Renders one line of white italic text centred on a dark red bitmap of the given width.
     */
    public Bitmap textAsBitmap(String text, float textSize, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/italic.ttf"));
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = -paint.ascent();
        // Height adds 60.5 pixels of padding to the text height, truncated: ascent -40 and descent
        // 10 give (int)(40 + 10 + 60.5) = 110, with the baseline at 70.
        int height = (int) (baseline + paint.descent() + 60.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(127, 24, 3));
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, width / 2, baseline + 30, paint);
        return image;
    }

    /**
     * Loads the quote at currentWord: clears the old author fields, marks the quote recent, reads
     * its favourite flag, updates the icon, starts DataTask and finally reports the move to the
     * activity.
     */
    private void wordChanged() {
        selectedWord = allWords.get(currentWord);
        idiomTxt.setText(selectedWord);
        meaning = "";
        categoryName = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRecent", "true");
        try {
            db.update("QuotesTable", values, "quote = ?", new String[]{selectedWord});
        } catch (Exception e) {
        }
        Cursor cursor = null;
        try {
            cursor = db.query("QuotesTable", new String[]{"isFavorite"}, "quote = ?", new String[]{selectedWord}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                isFavorite = cursor.getString(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        if (isFavorite.equals("true")) {
            favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_selected));
        } else {
            favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_normal));
        }
        // The author is loaded as for the first quote.
        fetchData();
        // The activity receives the new index, the quote text and the favourite flag just read.
        changeListener.onWordChanged(currentWord, selectedWord, isFavorite);
    }

    /**
     * Flips the favourite flag and its icon first, then writes the new value to QuotesTable; the
     * activity is notified before the flag changes, and favChanged records that a toggle happened.
     */
    private void toggleFavorite() {
        favChanged=true;
        mListener.onFavoriteChanged();
        if(isFavorite.equals("true")){
            isFavorite="false";
            favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_normal));
        }else {
            isFavorite="true";
            favBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_selected));
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("isFavorite", isFavorite);
        try {
            db.update("QuotesTable", values, "quote = ?", new String[]{selectedWord});
        }catch (Exception e){

        }finally {
            db.close();
        }
    }

    private final View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFavorite();
        }
    };
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareItem();
        }
    };
    /**
     * Moves one quote back while the index is above 0; reaching index 0 disables back, and next is
     * re-enabled when the list has more than one quote.
     */
    private final View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(currentWord>0){
                currentWord--;
                wordChanged();
                if(currentWord==0)
                    backBtn.setEnabled(false);
                if(allWords.size()>1)
                    nextBtn.setEnabled(true);
            }
        }
    };
    /**
     * Moves one quote forward while not at the last index; reaching the last index disables next,
     * and back is enabled for any index above 0.
     */
    private final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(currentWord<(allWords.size()-1)){
                currentWord++;
                wordChanged();
                if(currentWord==(allWords.size()-1))
                    nextBtn.setEnabled(false);
                if(currentWord>0)
                    backBtn.setEnabled(true);
            }
        }
    };
    boolean favChanged=false;

    /**
     * The cast to each callback interface is checked separately, so the error message names
     * whichever one the activity lacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        try {
            mListener = (FavoriteCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FavoriteCallback");
        }
        try {
            changeListener = (WordChangedCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WordChangedCallback");
        }
        // Creating the helper here makes it available before onCreateView runs.
        dbHelper = new DatabaseHelper(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        changeListener = null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(dbHelper!=null)
            dbHelper.close();
    }
    /**
     * Loads the author and category of selectedWord off the main thread and shows the author in
     * idiomMeaning once done.
     */
    private class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread before the query means a quote with no row shows an
            // empty author line, not the previous one.
            meaning = "";
            categoryName = "";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor;
            try{
                // Query failures are ignored, leaving meaning and categoryName empty.
                cursor = db.rawQuery("SELECT QuotesTable.author, QuotesTable.category FROM QuotesTable WHERE quote = ?", new String[] {selectedWord});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // If several rows share the same quote text, the values from the last row are
                    // kept.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        meaning = cursor.getString(0);
                        categoryName = cursor.getString(1);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }catch(Exception e){

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground finishes, so the fields written in the
            // background are complete here.
            idiomMeaning.setText(meaning);
        }
    }

    /**
     * Implemented by the hosting activity; called on each favourite toggle.
     */
    public interface FavoriteCallback {
        public void onFavoriteChanged();
    }
    public interface WordChangedCallback {
        /**
         * id is the new index in the list, word the quote text and isFavoriteTxt the "true" or
         * "false" flag.
         */
        public void onWordChanged(int id, String word, String isFavoriteTxt);
    }
}
