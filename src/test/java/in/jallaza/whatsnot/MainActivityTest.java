/*
 * Robolectric checks of MainActivity. One test drives the guide pager through creation, a recreate
 * and the finish button, and checks the hider start and the shown dialog. The other grants the
 * contacts permissions, checks that no dialog appears, then drives the storage permission dialog
 * through its positive button. An @After hook resets Picasso between tests.
 */
package in.jallaza.whatsnot;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.jallaza.whatsnot.fragments.GuideFragment;
import in.jallaza.whatsnot.service.WhatsNotContactHider;
import in.jallaza.whatsnot.util.PermissionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearPicasso() throws Exception {
        // Picasso keeps a process-wide instance in its private field singleton; nulling it by
        // reflection stops a later test from reusing one built on an earlier test's context.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void startShowsGuideStartsHiderAndAsksForContacts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        GuideFragment first = page(activity, 0);
        ImageView image = first.getGuideImage();
        // The image loads asynchronously, so the loop sleeps and advances the main looper up to
        // 100 times, about 2 seconds of real sleep, until a drawable appears.
        for(int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, first.getView().findViewById(R.id.finishButton).getVisibility());

        ((ViewPager) activity.findViewById(R.id.guideViewPager)).setCurrentItem(2, false);
        // Idling lets the pager attach page 2 before the activity is recreated.
        shadowOf(getMainLooper()).idle();
        // A rotation recreates the pages from their saved state.
        activity = controller.recreate().get();
        View finish = page(activity, 2).getView().findViewById(R.id.finishButton);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertTrue(activity.isFinishing());

        // No running hider was reported, so onCreate started it, and with no permission granted a
        // dialog was left showing.
        assertEquals(WhatsNotContactHider.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void permissionIsAskedOnlyWhenNotHeld() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With both contacts permissions granted the call returns true and no dialog is created.
        assertTrue(PermissionUtil.askForReadContactsPermission(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertFalse(PermissionUtil.askForWriteStoragePermission(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Grant Permission", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("To make backup of your contacts"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's request run before the shadow's last requested permission is
        // read.
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    private GuideFragment page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so pages
        // are found by that tag.
        return (GuideFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.guideViewPager + ":" + position);
    }
}
