/*
 * Shows the to-do screen: a navigation drawer listing categories, a list of tasks grouped by how
 * their reminder date relates to now, a banner ad and a preloaded interstitial. onCreate wires the
 * views and attaches adapters over empty lists. onResume then reloads categories and tasks from
 * DatabaseHelper and swaps in fresh adapters, so data changed in other screens appears whenever
 * this screen returns. Picking a drawer category passes its name to the task adapter's filter, the
 * header's all-lists row passes an empty constraint, and the floating button opens
 * AddNewTaskActivity. The add-category dialog writes to the database and reloads the drawer.
 */
package com.galvenex.todolist.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.galvenex.todolist.R;
import com.galvenex.todolist.adapter.DrawerAdapter;
import com.galvenex.todolist.adapter.IconChooseAdapter;
import com.galvenex.todolist.adapter.TaskListAdapter;
import com.galvenex.todolist.adapter.onRecyclerViewItemClick;
import com.galvenex.todolist.database.DatabaseHelper;
import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.model.IconModel;
import com.galvenex.todolist.sharedPrefs.SharedPrefs;
import com.galvenex.todolist.utility.DateHelper;
import com.galvenex.todolist.utility.Singleton;
import com.galvenex.todolist.utility.Utility;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawer_lay;
    RecyclerView drawerRecyclerView, taskRecyclerView;
    public LinearLayout nothingToDoLayout;

    DrawerAdapter adapter;
    TaskListAdapter taskListAdapter;
    DatabaseHelper databaseHelper;
    SharedPrefs prefs;

    /**
     * Replaced wholesale by getCategoryList; it starts empty so the adapter built in onCreate has
     * a list before onResume loads data.
     */
    ArrayList<DoListModel> categoryList = new ArrayList<>();
    /**
     * Concatenation of the date buckets in the order getTaskList appends them; it is rebuilt as a
     * new list on every refresh.
     */
    ArrayList<DoListModel> taskList = new ArrayList<>();
    ArrayList<DoListModel> noDateList = new ArrayList<>();

    ArrayList<IconModel> iconList;
    InterstitialAd interstitialAd;

    /**
     * Icon number picked in the add-category dialog. It is a field and is not reset per dialog, so
     * a category added without tapping an icon gets 0, or the icon picked in an earlier dialog.
     */
    int selectedCategoryIcon=0;

    /**
     * Date buckets filled by getTaskList, one per label that DateHelper.date2DayTime is compared
     * against; all are null until the first refresh.
     */
    ArrayList<DoListModel> todayList;
    ArrayList<DoListModel> tomorrowList;
    ArrayList<DoListModel> thisWeekList;
    ArrayList<DoListModel> nextWeekList;
    ArrayList<DoListModel> nextSecondWeekList;
    ArrayList<DoListModel> nextThirdWeekList;
    ArrayList<DoListModel> nextMonthList;
    ArrayList<DoListModel> laterList;
    ArrayList<DoListModel> nextYearList;
    ArrayList<DoListModel> overdueList;
    ArrayList<DoListModel> yesterdayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        databaseHelper = new DatabaseHelper(this);
        prefs = new SharedPrefs(this);

        drawer_lay = findViewById(R.id.drawer);
        iconList = IconModel.getCategoryIcon();

        // The toggle is registered as the drawer listener and synced, so the action-bar home icon
        // matches whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer_lay,
                R.string.drawer_open,R.string.drawer_close);
        drawer_lay.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navLay = findViewById
                (R.id.nav_view);

        // The header rows and the category RecyclerView live in the inflated navigation header, so
        // they are looked up on v, not on the activity.
        View v = navLay.inflateHeaderView(R.layout.nav_header);

        v.findViewById(R.id.allListLayout).setOnClickListener(this);
        v.findViewById(R.id.addNewCategoryLayout).setOnClickListener(this);
        findViewById(R.id.fabBtn).setOnClickListener(this);

        drawerRecyclerView = v.findViewById(R.id.drawerRecyclerView);
        taskRecyclerView = findViewById(R.id.taskRecyclerView);
        nothingToDoLayout = findViewById(R.id.nothingToDoLayout);

        // Shows the home button that onOptionsItemSelected uses to toggle the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Adapters must exist before onResume, which replaces them with adapters built over the
        // loaded data.
        initAdapters();
        bannerAdWork();
        initInterstitial();
    }

    private void bannerAdWork() {
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is created in code and placed in the container; its size is set before
        // loadAd, because the ads library needs a size before loading.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_bannar_id));
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        // The placeholder text view is hidden only once an ad loads; if loading fails it stays
        // visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.adTextView).setVisibility(View.GONE);
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive banner: 1080 px at density
        // 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    void initAdapters()
    {
        adapter = new DrawerAdapter(MainActivity.this,categoryList,this);
        drawerRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        drawerRecyclerView.setAdapter(adapter);

        taskListAdapter = new TaskListAdapter(this,taskList,this);
        taskRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        taskRecyclerView.setAdapter(taskListAdapter);
    }

    /**
     * Filters the task list by the tapped category's name and closes the drawer if it is open.
     */
    public void onDrawerItemClick(DoListModel item)
    {
        String name = item.getCategoryName();
        if(taskListAdapter!=null) {
            taskListAdapter.getFilter().filter(name);
        }
        if(drawer_lay.isDrawerOpen(Gravity.LEFT)){
            drawer_lay.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Both loaders run on every resume and rebuild their adapters. The previous task adapter,
        // and any filter applied to it, is replaced.
        getCategoryList();
        getTaskList();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The home button toggles the drawer instead of navigating up.
        if(id == android.R.id.home){
            if(drawer_lay.isDrawerOpen(Gravity.LEFT)){
                drawer_lay.closeDrawer(Gravity.LEFT);
            }
            else{
                drawer_lay.openDrawer(Gravity.LEFT);
            }
        }
        else if(id==R.id.privacyPolicy)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.privacyPolicy)));
            startActivity(intent);
        }
        else if(id==R.id.moreApps){
            // Tries the store app's market scheme first and falls back to the web store page when
            // no activity handles it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://search?q=pub:"+getResources().getString(R.string.moreAppsLink))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play"
                        + ".google.com/store/apps/developer?id="+getResources().getString(R.string.moreAppsLink))));
            }
        }
        else if(id==R.id.rateUs) {
            // Same store-app-then-web fallback as moreApps, pointed at this app's own package.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + getApplicationContext().getPackageName())));
            } catch (ActivityNotFoundException anfe)
            {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName())));
            }
        }
        else if(id==R.id.shareApp){

            // Shares a plain-text store link for this package through a chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String msg=  "https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();

            share.putExtra(Intent.EXTRA_SUBJECT, "Best Document Reader App ");
            share.putExtra(Intent.EXTRA_TEXT,msg);
            startActivity(Intent.createChooser(share, "Share With"));
        }

        // Every branch falls through to the superclass, so its result is returned even for items
        // handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.addNewCategoryLayout)
        {
            addNewCategory();
        }
        else if (id == R.id.allListLayout)
        {
            // Passes an empty constraint, where a drawer category passes its name.
            if(taskListAdapter!=null) {
                taskListAdapter.getFilter().filter("");
            }
            if(drawer_lay.isDrawerOpen(Gravity.LEFT)){
                drawer_lay.closeDrawer(Gravity.LEFT);
            }
        }
        else if (id == R.id.fabBtn)
        {
            // taskId is sent as the string "0", the same extra the interstitial's dismiss callback
            // sends.
            Intent intent = new Intent(MainActivity.this, AddNewTaskActivity.class);
            intent.putExtra("taskId","0");
            startActivity(intent);
        }
    }



    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does it finish the
        // activity.
        if(drawer_lay.isDrawerOpen(Gravity.LEFT)){
            drawer_lay.closeDrawer(Gravity.LEFT);
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared Singleton instance before the activity goes away.
        Singleton.getInstance().clear();
        super.onDestroy();
    }

    //for drawer
    void getCategoryList()
    {
        // When the table is empty, the predefined categories are inserted and the table is read
        // again so the drawer shows the new rows. A new DrawerAdapter is attached on each call.
        categoryList = databaseHelper.getAllCategory();
        //lets initially add some categories
        if(categoryList.size()==0)
        {
            DoListModel model = new DoListModel();
            databaseHelper.insertIntoTblCategory(model.getPreDefineCategories());
            categoryList = databaseHelper.getAllCategory();
        }
        adapter = new DrawerAdapter(MainActivity.this,categoryList,this);
        drawerRecyclerView.setAdapter(adapter);
    }

    //all lists
    void getTaskList()
    {
        // Every bucket is recreated, so a refresh never keeps tasks from the previous pass.
        taskList = new ArrayList<>();
        yesterdayList = new ArrayList<>();
        overdueList = new ArrayList<>();
        todayList = new ArrayList<>();
        tomorrowList = new ArrayList<>();
        nextYearList = new ArrayList<>();
        laterList = new ArrayList<>();
        nextMonthList = new ArrayList<>();
        nextThirdWeekList = new ArrayList<>();
        nextSecondWeekList = new ArrayList<>();
        nextWeekList = new ArrayList<>();
        thisWeekList = new ArrayList<>();
        noDateList = new ArrayList<>();
        ArrayList<DoListModel> itemList = databaseHelper.getAllToDOTask();
        Utility.logCatMsg("data base size "+itemList.size());
        for(int i=0;i<itemList.size();i++)
        {
            // Reminder dates are stored as millisecond strings. A value that isn't a decimal long
            // makes parseLong throw NumberFormatException, which ends the refresh.
            long l = Long.parseLong(itemList.get(i).getReminderDate());
            Date date = new Date(l);
            String taskType = DateHelper.date2DayTime(date);

            // Each task goes into the bucket whose label matches. A label that matches none of
            // these constants leaves the task out of the list.
            if (taskType.equals(DateHelper.Yesterday))
            {
                addDataToList(yesterdayList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.Overdue))
            {
                addDataToList(overdueList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.Today))
            {
                addDataToList(todayList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.Tomorrow))
            {
                addDataToList(tomorrowList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NextYear))
            {
                addDataToList(nextYearList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.Later))
            {
                addDataToList(laterList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NextMonth))
            {
                addDataToList(nextMonthList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NextThirdWeek))
            {
                addDataToList(nextThirdWeekList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NextSecondWeek))
            {
                addDataToList(nextSecondWeekList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NextWeek))
            {
                addDataToList(nextWeekList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.ThisWeek))
            {
                addDataToList(thisWeekList,itemList,i,taskType);
            }
            else if (taskType.equals(DateHelper.NoDate))
            {
                addDataToList(noDateList,itemList,i,taskType);
            }
        }
        // Buckets are joined in this fixed order, which sets the list order. A Tomorrow task comes
        // before a NextYear one, and NextYear tasks come before ThisWeek ones.
        taskList.addAll(yesterdayList);
        taskList.addAll(overdueList);
        taskList.addAll(todayList);
        taskList.addAll(tomorrowList);
        taskList.addAll(nextYearList);
        taskList.addAll(laterList);
        taskList.addAll(nextMonthList);
        taskList.addAll(nextThirdWeekList);
        taskList.addAll(nextSecondWeekList);
        taskList.addAll(nextWeekList);
        taskList.addAll(thisWeekList);
        taskList.addAll(noDateList);

        taskListAdapter = new TaskListAdapter(this,taskList,this);
        taskRecyclerView.setAdapter(taskListAdapter);
        // The empty-state layout shows only when no task landed in any bucket.
        if(taskList.size()==0)
        {
            nothingToDoLayout.setVisibility(View.VISIBLE);
        }
        else{
            nothingToDoLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Only the first task added to a bucket gets its date2DayTime label set; later tasks in the
     * same bucket keep the value they already had. With three Today tasks, only the first is set
     * to Today.
     */
    void addDataToList(ArrayList<DoListModel> myList,
                       ArrayList<DoListModel> itemList,int pos,String taskType)
    {
        if(myList.size()==0)
        {
            itemList.get(pos).setDate2DayTime(taskType);
        }
        myList.add(itemList.get(pos));
    }

    void addNewCategory()
    {
        View v = getLayoutInflater().inflate(R.layout.add_new_category_dialog_layout,null);
        RecyclerView recyclerView = v.findViewById(R.id.iconRecyclerView);
        IconChooseAdapter adapter = new IconChooseAdapter(this,iconList);
        // Icons are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(adapter);
        adapter.setOnIconItemClickListener(new onRecyclerViewItemClick() {
            @Override
            public void onItemClick(Object item) {

            }

            @Override
            public void onLongItemClick(View view, Object item) {

            }

            // Stores the tapped icon's icon number, not its list position, for the category being
            // created.
            @Override
            public void onMenuItemClick(int pos,Object item, View view) {
                selectedCategoryIcon = iconList.get(pos).getIconNumber();
            }
        });
        EditText editText = v.findViewById(R.id.categoryEt);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // Not cancelable, so back and outside touches don't close it; only the cancel button and a
        // successful add dismiss it.
        adb.setCancelable(false).setView(v);
        final AlertDialog ad = adb.create();

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        v.findViewById(R.id.addCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must be longer than two characters: "  ab " trims to "ab" and
                // is rejected, while "abc" is accepted.
                if(editText.getText().toString().trim().length()>2) {
                    DoListModel model = new DoListModel();
                    model.setCategoryName(editText.getText().toString().trim());
                    model.setCategoryIcon(selectedCategoryIcon);
                    databaseHelper.insertIntoTblCategory(model);
                    ad.dismiss();
                    // Reloads the drawer so the new category appears at once.
                    categoryList = databaseHelper.getAllCategory();
                    getCategoryList();
                }
                else{
                    Utility.Toast(MainActivity.this,
                            "Please enter a valid name first");
                }
            }
        });

        Window window = ad.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ad.show();
    }

    //ads
    public void initInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        MainActivity.this.interstitialAd = interstitialAd;
                        // Dismissing the ad opens AddNewTaskActivity with the same taskId extra as
                        // the floating button. The reference is cleared once the ad shows, so a
                        // loaded ad can be shown from this field only once.
                        MainActivity.this.interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Intent intent = new Intent(MainActivity.this, AddNewTaskActivity.class);
                                        intent.putExtra("taskId", "0");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        MainActivity.this.interstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, and this code does not retry.
                        interstitialAd = null;
                    }
                });
    }
}
