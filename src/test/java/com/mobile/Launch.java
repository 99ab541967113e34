package com.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its users do: the MAIN/LAUNCHER activity of the manifest, on Robolectric.
 * Lets the welcome screen's 1.5 s timer run and opens the screen it goes to (the login screen when
 * nothing is saved; with a saved auto-login user it logs in to the server at the saved address,
 * by default the stub server on 127.0.0.1:7000). Prints the visible texts of each screen and saves
 * target/launch.png (the screen the app goes to) and target/launch-welcome.png.
 * Not picked up by a plain `mvn test` (name does not match surefire's *Test pattern). Run with either
 *   mvn -q test -Dtest=Launch
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.mobile.Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  public static void main(String[] args) {
    // Set before the runner is created, so Robolectric reads it for this run through main.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result r = JUnitCore.runClasses(Launch.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // A nonzero exit code makes the exec:java run fail when any test fails.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test public void launch() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // The launch intent is resolved from the manifest's MAIN/LAUNCHER entry; it is null when there
    // is none, and the next line then throws.
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity a = Robolectric.buildActivity(cls, intent).setup().get();
    // Runs work posted during creation, so the first screen's texts are in place before they are
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("launched " + cls.getName() + " (" + ctx.getClass().getName() + ")");
    printVisibleTexts(a.getWindow().getDecorView());
    System.out.println("screenshot " + screenshot(a.getWindow().getDecorView(), "launch-welcome"));

    // the welcome screen's timer (a real 1.5 s) and any requests it makes
    Intent next = null;
    // A wall-clock limit, because the welcome timer and its requests run in real time, not on the
    // looper's clock.
    long end = System.currentTimeMillis() + 30000;
    while (next == null && System.currentTimeMillis() < end) {
      // Sleeping lets real time pass; each round then runs what was posted, and
      // getNextStartedActivity consumes the start it returns.
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      next = shadowOf(a).getNextStartedActivity();
    }
    if (next == null) {
      System.out.println("the welcome screen went nowhere");
      return;
    }
    Class<? extends Activity> nextCls =
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    // Robolectric only records the start, so the next screen is built here from that intent.
    Activity b = Robolectric.buildActivity(nextCls, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("went to " + nextCls.getName());
    printVisibleTexts(b.getWindow().getDecorView());
    System.out.println("screenshot " + screenshot(b.getWindow().getDecorView(), "launch"));
  }

  static void printVisibleTexts(View v) {
    // isShown excludes views under hidden parents; getGlobalVisibleRect excludes views clipped
    // wholly off screen.
    if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) System.out.println("  text: " + t);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) printVisibleTexts(g.getChildAt(i));
    }
  }

  /** Needs @GraphicsMode(NATIVE) for real pixels. */
  static Bitmap screenshotBitmap(View root) {
    // Must run after layout; a width or height of 0 makes createBitmap throw.
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    return bmp;
  }

  static File screenshot(View root, String name) throws Exception {
    Bitmap bmp = screenshotBitmap(root);
    // Relative to the working directory; the target directory must already exist.
    File out = new File("target", name + ".png").getAbsoluteFile();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    return out;
  }
}
