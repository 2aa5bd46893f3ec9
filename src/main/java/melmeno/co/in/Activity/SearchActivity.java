/*
 * Keeps a list of recent search terms in a local SQLite table and turns each search into a launch
 * of ProductListActivity. onCreate builds the DBHelper and wires the views, and onResume rebuilds
 * the recent list from the table. Both the keyboard action and a tap on a recent row go through
 * openSearch, which records the term before starting the product list.
 */
package melmeno.co.in.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import melmeno.co.in.R;
import melmeno.co.in.Utils.DBHelper;

/**
 * Search by term. Past terms are kept in DBHelper's tblsearch, newest first; typing a term (or
 * picking a past one) opens ProductListActivity with it as "srch".
 */
public class SearchActivity extends AppCompatActivity {

    private Context mContext;
    private DBHelper dbHelper;
    private EditText edt_search;
    private ListView list_recent_search;
    private ImageView imglogobook;
    /**
     * Backs the list adapter; a row tap reads the term from here by position, so it must stay the
     * same list the adapter shows.
     */
    private ArrayList<String> recentSearches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = SearchActivity.this;
        dbHelper = new DBHelper(mContext);
        reference();
    }

    void reference() {
        imglogobook = findViewById(R.id.imglogobook);
        edt_search = findViewById(R.id.edt_search);
        list_recent_search = findViewById(R.id.list_recent_search);

        imglogobook.setOnClickListener(v -> onBackPressed());
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action with non-blank text is handled; returning false
            // for anything else leaves the default editor behaviour in place. The term is trimmed,
            // so "  shoes " is stored and sent as "shoes".
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !v.getText().toString().trim().isEmpty()) {
                openSearch(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        list_recent_search.setOnItemClickListener((parent, view, position, id) -> openSearch(recentSearches.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each visit, so a term searched last shows first on return.
        recentSearches.clear();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The limit "10" caps the list at the ten newest rows; older terms stay in the table but
        // are not shown.
        Cursor cursor = db.query(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, new String[]{DBHelper.SEARCH}, null, null,
                null, null, DBHelper.SEARCH_ID + " DESC", "10");
        while (cursor.moveToNext()) {
            recentSearches.add(cursor.getString(0));
        }
        cursor.close();
        list_recent_search.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, recentSearches));
    }

    /**
     * Stores the term once (an older copy is dropped) and opens the product list for it.
     */
    void openSearch(String term) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting first keeps one row per term, so the re-inserted row is the only copy and sorts
        // as the newest.
        db.delete(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, DBHelper.SEARCH + " = ?", new String[]{term});
        ContentValues values = new ContentValues();
        values.put(DBHelper.SEARCH, term);
        db.insert(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, null, values);

        Intent intent = new Intent(mContext, ProductListActivity.class);
        intent.putExtra("srch", term);
        startActivity(intent);
    }
}
