package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newUserSeesWelcomeAndGetStartedOpensTheForm() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(main.findViewById(R.id.welcome));
        main.findViewById(R.id.get_started_button).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        GetStartedActivity form = Robolectric.buildActivity(GetStartedActivity.class, next).setup().get();
        assertNotNull(form.findViewById(R.id.demo_button));
    }

    @Test
    public void registeredUserGoesStraightToDashboard() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DemoSharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("logged_in", true).putString("site_name", "joes_pizza").commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
