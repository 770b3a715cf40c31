/*
 * Covers the profile screens. Perfil shows the saved name, mail and avatar, and PerfilEdit edits
 * them and saves them. The first test goes from the main menu to Perfil, then to PerfilEdit, and
 * back to Perfil to see the saved values. The second test seeds the "preferenciasMiApp"
 * preferences and checks that OK is enabled only with a name, a valid mail and an avatar. It also
 * checks that the two avatar buttons set "H", "M" or nothing. Both screens need the extra "P" set
 * to 1, and without it they send the user back to MainActivity.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The profile (Perfil shows, PerfilEdit validates and saves; avatar toggles). */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    @Test
    public void profileOpenedFromMenuIsEditedAndShown() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow runs the activity's menu handling for the perfil item, as a tap on it would.
        shadowOf(main).clickMenuItem(R.id.perfil);
        Intent toPerfil = shadowOf(main).getNextStartedActivity();
        // "P" = 1 marks a launch from inside the app, and the last test shows that a launch
        // without it goes back to MainActivity.
        assertEquals(1, toPerfil.getIntExtra("P", -1));
        ActivityController<Perfil> perfilRun = Robolectric.buildActivity(Perfil.class, toPerfil).setup();
        Perfil perfil = perfilRun.get();
        // With nothing saved, the name field shows the prompt "Editar Perfil" and the mail field
        // is empty.
        assertEquals("Editar Perfil", text(perfil, R.id.textName));
        assertEquals("", text(perfil, R.id.textMail));

        perfil.findViewById(R.id.textName).performClick();
        // Perfil is paused and stopped as it would be when PerfilEdit covers it. The later
        // restart().resume() then runs the callbacks where Perfil must read the saved profile
        // again, or it would still show the prompt.
        perfilRun.pause().stop();
        // Builds and sets up the activity that Perfil asked to start after the click on its name.
        PerfilEdit edit = Host.startNext(perfil);
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
        ((EditText) edit.findViewById(R.id.nameTxt)).setText("Juan");
        ((EditText) edit.findViewById(R.id.mailTxt)).setText("juan@mail.com");
        // A name and a valid mail are not enough: OK stays disabled until an avatar is chosen.
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
        edit.findViewById(R.id.toggleBostero).performClick();
        assertTrue(edit.findViewById(R.id.button_ok).isEnabled());
        // OK saves the profile and finishes PerfilEdit.
        edit.findViewById(R.id.button_ok).performClick();
        assertTrue(edit.isFinishing());
        // Saving identifies the Mixpanel user by the mail entered.
        assertEquals("juan@mail.com",
                MixpanelAPI.getInstance(edit, PerfilEdit.MIXPANEL_TOKEN).getDistinctId());

        perfilRun.restart().resume();
        assertEquals("Juan", text(perfil, R.id.textName));
        assertEquals("juan@mail.com", text(perfil, R.id.textMail));
        // The avatar saved as bostero shows in Perfil as its active drawable, bostero_a.
        assertEquals(R.drawable.bostero_a, image(perfil, R.id.toggleBosteroa));
    }

    @Test
    public void editEnablesOkOnlyWhenCompleteAndTogglesTheAvatar() {
        // commit() writes the preferences synchronously, so PerfilEdit reads them during setup;
        // AVATAR "M" selects bostera.
        prefs().edit().putBoolean("preferenciasGuardadas", true).putString("NAME", "Ana")
                .putString("MAIL", "ana@mail.com").putString("AVATAR", "M").commit();
        // "P" = 1 keeps PerfilEdit from sending the user back to MainActivity.
        Intent fromPerfil = new Intent(RuntimeEnvironment.getApplication(), PerfilEdit.class).putExtra("P", 1);
        PerfilEdit edit = Robolectric.buildActivity(PerfilEdit.class, fromPerfil).setup().get();
        EditText mail = edit.findViewById(R.id.mailTxt);
        // The avatar code is kept as the text of an EditText: "H", "M" or "".
        EditText avatar = edit.findViewById(R.id.avatar);
        assertEquals("Ana", text(edit, R.id.nameTxt));
        assertEquals("ana@mail.com", mail.getText().toString());
        assertEquals(R.drawable.bostera_a, image(edit, R.id.toggleBostera));
        assertTrue(edit.findViewById(R.id.button_ok).isEnabled());

        // OK is checked again after each text change, so an incomplete mail like "ana@" disables
        // it at once.
        mail.setText("ana@");
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
        mail.setText("ana@mail.com");
        assertTrue(edit.findViewById(R.id.button_ok).isEnabled());

        // Choosing one avatar sets its code and shows its active drawable ("_a"), and turns the
        // other avatar's drawable back to plain.
        edit.findViewById(R.id.toggleBostero).performClick();
        assertEquals("H", avatar.getText().toString());
        assertEquals(R.drawable.bostero_a, image(edit, R.id.toggleBostero));
        assertEquals(R.drawable.bostera, image(edit, R.id.toggleBostera));
        edit.findViewById(R.id.toggleBostera).performClick();
        assertEquals("M", avatar.getText().toString());
        assertEquals(R.drawable.bostero, image(edit, R.id.toggleBostero));
        assertEquals(R.drawable.bostera_a, image(edit, R.id.toggleBostera));
        // Clicking the selected avatar again clears the code, which disables OK.
        edit.findViewById(R.id.toggleBostera).performClick();
        assertEquals("", avatar.getText().toString());
        assertEquals(R.drawable.bostera, image(edit, R.id.toggleBostera));
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
        // Two clicks on bostero select it and then clear it, leaving no avatar.
        edit.findViewById(R.id.toggleBostero).performClick();
        edit.findViewById(R.id.toggleBostero).performClick();
        assertEquals("", avatar.getText().toString());
        assertEquals(R.drawable.bostero, image(edit, R.id.toggleBostero));
        assertFalse(edit.findViewById(R.id.button_ok).isEnabled());
    }

    @Test
    public void launchesWithoutExtraGoBackToMain() {
        for (Class<? extends Activity> screen : Arrays.asList(Perfil.class, PerfilEdit.class)) {
            // Each screen is built with no intent, so the extra "P" is absent.
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            Intent back = shadowOf(shown).getNextStartedActivity();
            // The screen's name is the failure message, so a failure shows which screen did not go
            // back.
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(), back.getComponent().getClassName());
            // The intent back carries "P" = -1; the default 0 makes a missing extra fail this
            // check.
            assertEquals(-1, back.getIntExtra("P", 0));
        }
    }

    /**
     * This is the preferences file the profile screens read from.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The shadow gives the resource the drawable was created from, which shows the state an avatar
     * button is in.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
