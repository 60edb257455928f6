/*
 * Runs once per R class in the parameter list and uses reflection over each nested type's static
 * int fields. Each id must map back to a name under the app package and must load through the
 * loader chosen by its type name. The number of ids checked must then equal the expected count.
 * The manifest's label, icon and theme are checked only on the app package's own R run.
 */
package cn.mibetia.supersdk.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

/**
 * Every id of each R class resolves to its resource, which loads through the getter of its type;
 * the app's manifest uses the app package's label, icon and theme.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ResourceTableTest {
  /**
   * Each row pairs an R class with the expected number of static int fields across its nested
   * classes, and "{0}" names each run after that class.
   */
  @Parameters(name = "{0}")
  public static List<Object[]> classes() {
    return Arrays.asList(new Object[][] {
      {cn.mibetia.supersdk.core.R.class, 325},
      {com.mibetia.my.sdk.R.class, 677},
      {cn.mibetia.supersdk.thirdsdk.R.class, 1006},
    });
  }

  private final Class<?> rClass;
  private final int fieldCount;

  public ResourceTableTest(Class<?> rClass, int fieldCount) {
    this.rClass = rClass;
    this.fieldCount = fieldCount;
  }

  @Test
  public void everyIdResolvesToItsResource() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Resources resources = context.getResources();
    int checked = 0;
    for (Class<?> type : rClass.getClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getFields()) {
        // Non-int fields such as int[] arrays, and instance fields, are skipped and not counted.
        if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        int id = field.getInt(null);
        String where = typeName + "/" + field.getName();
        // For example, string/app_name must resolve to
        // "cn.mibetia.supersdk.thirdsdk:string/app_name", even when it comes from a library R.
        assertEquals(where, "cn.mibetia.supersdk.thirdsdk:" + where, resources.getResourceName(id));
        load(context, resources, typeName, id, where);
        checked++;
      }
    }
    // Adding or removing a resource without updating the row's count fails here.
    assertEquals(fieldCount, checked);
    // The unqualified R is the same-package cn.mibetia.supersdk.thirdsdk.R, so these checks run in
    // only one parameter run.
    if (rClass == R.class) {
      ApplicationInfo app = context.getApplicationInfo();
      assertEquals(R.string.app_name, app.labelRes);
      assertEquals(R.drawable.ic_launcher, app.icon);
      assertEquals(R.style.AppTheme, app.theme);
    }
  }

  private static void load(Context context, Resources resources, String typeName, int id, String where) {
    switch (typeName) {
      case "string":
        assertNotNull(where, context.getString(id));
        break;
      case "color":
        // For color, dimen and style, the test passes as long as the call doesn't throw.
        context.getColor(id);
        break;
      case "dimen":
        resources.getDimension(id);
        break;
      case "drawable":
        assertNotNull(where, context.getDrawable(id));
        break;
      case "layout":
        // The layout is inflated into a throwaway parent with attach set to true, so exactly one
        // child means one root view was added.
        FrameLayout content = new FrameLayout(context);
        LayoutInflater.from(context).inflate(id, content, true);
        assertEquals(where, 1, content.getChildCount());
        break;
      case "anim":
        assertNotNull(where, AnimationUtils.loadAnimation(context, id));
        break;
      case "xml":
        assertNotNull(where, resources.getXml(id));
        break;
      case "style":
        resources.newTheme().applyStyle(id, true);
        break;
      // An id resource has nothing to load, so the name check alone covers it.
      case "id":
        break;
      default:
        throw new AssertionError("unexpected resource type " + where);
    }
  }
}
