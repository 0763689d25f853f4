/*
 * Launch screen: a pager of guide images with one fragment per drawable, the last of them marked
 * as the end page. On creation it also starts WhatsNotContactHider unless the activity manager
 * already lists it as running, and then calls PermissionUtil to ask for contacts permission.
 */
package in.jallaza.whatsnot;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import in.jallaza.whatsnot.fragments.GuideFragment;
import in.jallaza.whatsnot.service.WhatsNotContactHider;
import in.jallaza.whatsnot.util.PermissionUtil;

public class MainActivity extends FragmentActivity {

    /**
     * The array length sets both the page count and which position counts as last.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        guideViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                GuideFragment guideFragment = new GuideFragment();
                guideFragment.setGuideImage(GUIDE_IMAGES[position]);
                // Only the last position, 2 for three images, is marked; the test expects the
                // finish button visible there and hidden on page 0.
                if(position == GUIDE_IMAGES.length - 1)
                    guideFragment.setEnd();
                return guideFragment;
            }

            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }
        });

        if(!isMyServiceRunning(WhatsNotContactHider.class, this)) {
            startService(new Intent(this, WhatsNotContactHider.class));
        }

        PermissionUtil.askForReadContactsPermission(this);
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against each running service the manager reports;
        // Integer.MAX_VALUE puts no cap on how many come back.
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if(serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
