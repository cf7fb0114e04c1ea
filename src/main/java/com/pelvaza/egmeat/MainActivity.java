/*
 * Loads DataCentre before the fragment exists and saves it on every pause. The hidden options item
 * 0 goes to DataCentre.startPlan, and showMenuItem lets other code reveal it once the menu exists.
 */
package com.pelvaza.egmeat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvaza.egmeat.fragment.MainFragment;

/**
 * The launcher: loads the data and shows MainFragment, whose test tab shows menu item 0.
 */
public class MainActivity extends AppCompatActivity
{
    private MainFragment mainFragment = null;
    private Menu mMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the fragment is created, so DataCentre's lists are filled before anything is
        // built from them.
        DataCentre.loadData(this);
        mainFragment = MainFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mainFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        mMenu = menu;
        menu.add(0, 0, 0, "开始测试").setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public void showMenuItem(int nIndex, boolean bShow)
    {
        // Until onCreateOptionsMenu has run, mMenu is null and the call does nothing. nIndex is a
        // position in the menu, and item 0 is the only item added here.
        if (mMenu != null)
            mMenu.getItem(nIndex).setVisible(bShow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 0)
        {
            DataCentre.startPlan(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mainFragment.Resume();
    }

    @Override
    protected void onPause()
    {
        // Saves each time the activity leaves the foreground.
        DataCentre.saveData(this);
        super.onPause();
    }
}
