/*
 * Runs the app in Robolectric against a local HTTPS config server that is started first on the
 * video folder. The activity named by the manifest's launch intent is then built and set up, and
 * its title, options menu and two text views are printed. Its drawn screen is written as a PNG,
 * and the server is stopped last. The PNG goes under target, which exists here only because the
 * default video folder creates it.
 */
package com.sytatia.vidmtubedownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;

import playerconfig.PlayerConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: brings up the player-config stand-in on the video folders under
 * -Dplayerconfig.videos (target/videos by default), launches the manifest's launcher activity as the
 * phone would, prints what the first screen shows and saves it as target/start-screen.png. Run it
 * with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File videos = new File(System.getProperty("playerconfig.videos", "target/videos"));
        videos.mkdirs();
        HttpsServer server = PlayerConfigServer.start(videos);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Going through the launch intent starts whichever activity the manifest marks as
        // launcher; without one, getLaunchIntentForPackage gives null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the menu and views exist
        // before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Menu menu = shadowOf(activity).getOptionsMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        System.out.println(launcher.getSimpleName() + " shows \"" + activity.getTitle() + "\" with menu [" + items
                + "], intro \"" + ((TextView) activity.findViewById(R.id.txtTubematetext)).getText()
                + "\" and page counter " + ((TextView) activity.findViewById(R.id.txtPageNO)).getText());

        View screen = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so this is the emulated screen's size; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
