/*
 * Tests the OBB path that ObbUtil.startObb drives. Each test resets ObbUtil's once-a-process flag,
 * launches a fresh AppActivity, and then reads what reached Lua and the "config" preferences. On a
 * first start, storage permission is requested with code 100 and Lua is told showObb. The OBB zip
 * is then unpacked under files/auc and Lua gets true, or false when no OBB file exists. Code 1 is
 * saved only on success, and once it is saved a later start tells Lua showBaner without asking for
 * any permission.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.raldaria.utils.ObbUtil;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {
    /**
     * Prefix of the bridge log for each string sent to Lua's unzipObb global function; the word
     * after it is the step or result.
     */
    private static final String LUA = "callLuaGlobalFunctionWithString unzipObb ";
    private AppActivity activity;
    private SharedPreferences config;

    @Before
    public void launch() throws Exception {
        // ObbUtil checks the OBB once a process; each test here is a fresh start of the game.
        Field isLoad = ObbUtil.class.getDeclaredField("isLoad");
        // isLoad is private, so reflection opens it; setting it to false makes the next startObb
        // check the OBB again.
        isLoad.setAccessible(true);
        isLoad.set(null, false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The preferences file where ObbUtil keeps its "code", read here to check what it saved.
        config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Lua's main script starts the OBB check; the user grants storage access when asked. */
    private void startObbAndGrant() {
        ObbUtil.startObb();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // grantPermissions makes later permission checks pass, and the zero-filled array reports
        // each permission as PERMISSION_GRANTED, since that constant is 0.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    @Test
    public void firstStartUnpacksTheObbIntoFilesAuc() throws Exception {
        String pkg = activity.getPackageName();
        // Named as Android names a main expansion file, with version 1, under the shadow external
        // storage.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.1." + pkg + ".obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // Each entry holds its own name as text; the "../" entry checks that unpacking keeps
            // every file inside auc.
            for (String name : new String[] {"a.txt", "dir/b.txt", "../outside.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }

        startObbAndGrant();
        // Waits, idling the main looper, until two strings have reached Lua: showObb and the
        // result.
        Host.await(() -> Host.lua().size() == 2);

        assertEquals(List.of(LUA + "showObb", LUA + "true"), Host.lua());
        File files = activity.getFilesDir();
        assertEquals("a.txt", Files.readString(new File(files, "auc/a.txt").toPath()));
        assertEquals("dir/b.txt", Files.readString(new File(files, "auc/dir/b.txt").toPath()));
        // "../outside.txt" would land directly in files, beside auc; it must not be written there.
        assertFalse(new File(files, "outside.txt").exists());
        // Code 1 marks this version as unpacked, which is the starting state of
        // unpackedVersionGoesStraightToTheBanner.
        assertEquals(1, config.getInt("code", 0));
        assertEquals(List.of("activateApp"), Host.logs("AppEventsLogger"));

        // A second call after a successful unpack makes showBaner the third string sent to Lua.
        ObbUtil.startObb();
        assertEquals(LUA + "showBaner", Host.lua().get(2));
    }

    /** Arabic digits in the locale leave the OBB's file name as it is. */
    @Test
    @Config(qualifiers = "ar")
    public void firstStartUnpacksUnderAnArabicLocale() throws Exception {
        firstStartUnpacksTheObbIntoFilesAuc();
    }

    @Test
    public void missingObbTellsLuaFalseAndSavesNoCode() throws Exception {
        startObbAndGrant();
        Host.await(() -> Host.lua().size() == 2);

        // With no file at the OBB path, Lua still gets showObb first and then false.
        assertEquals(List.of(LUA + "showObb", LUA + "false"), Host.lua());
        assertFalse(config.contains("code"));
    }

    @Test
    public void unpackedVersionGoesStraightToTheBanner() {
        // Marks version 1 as already unpacked before any check runs.
        config.edit().putInt("code", 1).commit();

        ObbUtil.startObb();

        // No permission request at all, because the saved code skips the storage step.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of(LUA + "showBaner"), Host.lua());
        assertEquals(List.of("activateApp"), Host.logs("AppEventsLogger"));
    }
}
