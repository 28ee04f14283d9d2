/*
 * Checks that vehicleadd's customer-service button passes a plate summary to chat, that the
 * summary prefills the box, and that two sends to the local server show both messages in one
 * conversation.
 */
package com.landerex;

import static com.landerex.ceshi.click;
import static com.landerex.ceshi.texts;
import static com.landerex.ceshi.views;
import static com.landerex.vehicleaddTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class chatTest {
	@Before
	public void stand_in() throws Exception {
		// Starts the local server that answers the chat page; repeated calls do nothing.
		ceshi.start();
	}

	@Test
	public void vehicleSummaryThenACallBack() {
		vehicleadd form = fill(new Intent(), "A1234", "5678");
		click(form.getWindow().getDecorView(), "转至客服");
		Intent it = shadowOf(form).getNextStartedActivity();
		String summary = "号牌号码:鄂DA1234;号牌类别:02;车辆识别代号后4位:5678";
		assertEquals(summary, it.getStringExtra("str"));
		View root = Robolectric.buildActivity(chat.class, it).setup().get().getWindow().getDecorView();
		EditText box = views(root, EditText.class).get(0);
		assertEquals(summary, box.getText().toString());
		click(root, "发送");
		ceshi.waitFor(() -> texts(root).contains("访客：" + summary));
		box.setText("请回电");
		click(root, "发送");
		ceshi.waitFor(() -> texts(root).contains("访客：请回电"));
		// Both messages appearing together and in order shows that each reply carries the whole
		// conversation kept under the screen's id.
		assertTrue(texts(root), texts(root).contains("访客：" + summary + "\n访客：请回电"));
	}
}
