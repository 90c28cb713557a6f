/*
 * Runs under Robolectric so org.json and an application Context work on a plain JVM; each test
 * feeds fixed inputs to one helper and checks the exact value or text it gives back.
 */
package com.welrefen.hongbaoshuo.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welrefen.hongbaoshuo.app.cache.FileCache;
import com.welrefen.hongbaoshuo.app.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Rules the list screens and caches rest on: lenient JSON reads, server times as display text, objects kept in files. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void absentJsonKeysReadAsEmptyZeroAndFalse() throws Exception {
		// The object has no link, status or favorite key, so the last three checks pin the
		// defaults for missing keys.
		JSONObject json = new JSONObject("{\"name\":\"趣味\",\"pages\":3,\"is_favorite\":true}");
		assertEquals("趣味", JsonUtils.getString(json, "name"));
		assertEquals(3, JsonUtils.getInt(json, "pages"));
		assertTrue(JsonUtils.getBoolean(json, "is_favorite"));
		assertEquals("", JsonUtils.getString(json, "link"));
		assertEquals(0, JsonUtils.getInt(json, "status"));
		assertFalse(JsonUtils.getBoolean(json, "favorite"));
	}

	@Test
	public void serverTimeShowsAsTodayYesterdayDateOrUnchanged() {
		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		// Only hour and minute are set; the date stays today, so the time must show with the today
		// prefix.
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		assertEquals("今天 09:05", StringUtils.formatTime(server.format(c.getTime())));
		c.add(Calendar.DAY_OF_YEAR, -1);
		assertEquals("昨天 09:05", StringUtils.formatTime(server.format(c.getTime())));
		c = Calendar.getInstance();
		// Picks a day of this year that is neither today nor yesterday: day 1 once today is past
		// day 3, else day 10; on day 45 that is 01-01, giving "01-01 09:05".
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) > 3 ? 1 : 10);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime()) + " 09:05",
				StringUtils.formatTime(server.format(c.getTime())));
		// A time from an earlier year keeps its year and loses the seconds; other text comes back
		// as given.
		assertEquals("2015-02-03 04:05", StringUtils.formatTime("2015-02-03 04:05:06"));
		assertEquals("刚刚", StringUtils.formatTime("刚刚"));
		assertEquals("", StringUtils.formatTime(""));
	}

	@Test
	public void fileCacheReadsBackWhatItKeptAndNullWhenMissing() {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setNickname("红包君");
		assertTrue(FileCache.saveObject(context, user, "user_13800000001"));
		assertEquals("红包君", ((UserInfo) FileCache.loadObject(context, "user_13800000001")).getNickname());
		assertNull(FileCache.loadObject(context, "user_13800000002"));
	}
}
