package com.nornetra.sure3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newUserSeesWelcomeAndGetStartedOpensTheForm() throws Exception {
        Activity main = Journey.launch();
        System.out.println("Opened " + main.getClass().getSimpleName() + ": "
                + ((TextView) main.findViewById(R.id.welcome)).getText());
        main.findViewById(R.id.get_started_button).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        GetStartedActivity form = Journey.start(GetStartedActivity.class, next);
        assertNotNull(form.findViewById(R.id.demo_button));
    }

    @Test
    public void registeredUserGoesStraightToDashboard() throws Exception {
        Activity main = Journey.launchRegistered();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
