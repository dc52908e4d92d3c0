package com.zenderia.kidsbang.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserCreateParentActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserManageFamilyActivity;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J25 family list and delete, J26/J27 edit children and parents, J04 switch the current child. */
public class FamilyTest extends UserTestBase {

	@Test
	public void listsTheFamilyAndEditsAChild() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		assertEquals(2, rows(family, R.id.list_view_children).getChildCount());
		assertTrue(row(family, R.id.list_view_children, 0).startsWith("乐乐 王乐乐 男 "));
		assertTrue(row(family, R.id.list_view_children, 0).endsWith(" 三年级 海淀实验小学"));
		assertTrue(row(family, R.id.list_view_parents, 0).matches("李芳 +女 +中国，北京，海淀区 妈妈"));

		rows(family, R.id.list_view_children).getChildAt(1).findViewById(R.id.ll_content).performClick();
		UserCreateChildActivity edit = start(UserCreateChildActivity.class, next(family, UserCreateChildActivity.class));
		assertEquals("修改小朋友", text(edit, R.id.tv_header_title));
		View row = ((ListView) edit.findViewById(R.id.list_view)).getChildAt(0);
		assertEquals("王朵朵", ((TextView) row.findViewById(R.id.et_name)).getText().toString());
		((EditText) row.findViewById(R.id.et_nick_name)).setText("小朵");
		saveAndConfirm(edit, "修改成功");
		family = start(UserManageFamilyActivity.class, null);
		assertTrue(row(family, R.id.list_view_children, 1).startsWith("小朵 王朵朵 女 "));
	}

	@Test
	public void editsAParent() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		rows(family, R.id.list_view_parents).getChildAt(0).findViewById(R.id.ll_content).performClick();
		UserCreateParentActivity edit = start(UserCreateParentActivity.class, next(family, UserCreateParentActivity.class));
		assertEquals("修改家长", text(edit, R.id.tv_header_title));
		EditText name = (EditText) ((ListView) edit.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.et_name);
		assertEquals("李芳", name.getText().toString());
		name.setText("李芳芳");
		saveAndConfirm(edit, "修改成功");
		family = start(UserManageFamilyActivity.class, null);
		assertTrue(row(family, R.id.list_view_parents, 0).startsWith("李芳芳 "));
	}

	@Test
	public void addsAChildFromTheFamilyScreenWithoutTheParentStep() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(family, R.id.rl_add_children);
		UserCreateChildActivity add = start(UserCreateChildActivity.class, next(family, UserCreateChildActivity.class));
		assertEquals("添加小朋友", text(add, R.id.tv_header_title));
		View row = ((ListView) add.findViewById(R.id.list_view)).getChildAt(0);
		((EditText) row.findViewById(R.id.et_name)).setText("王小宝");
		((EditText) row.findViewById(R.id.et_nick_name)).setText("小宝");
		saveAndConfirm(add, "添加成功");
		assertNull(shadowOf(add).getNextStartedActivity());
		family = start(UserManageFamilyActivity.class, null);
		assertEquals(3, rows(family, R.id.list_view_children).getChildCount());
		assertTrue(row(family, R.id.list_view_children, 2).equals("小宝 王小宝"));
	}

	@Test
	public void deletingTheCurrentChildSwitchesToAnother() throws Exception {
		loginDemo();
		assertEquals(11, LoginHelper.getInstance().getChild().getId());
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		rows(family, R.id.list_view_children).getChildAt(0).findViewById(R.id.rl_delete).performClick();
		assertEquals("确定要删除 乐乐 吗？", dialogMessage());
		answer("确定");
		idleUntil(() -> "删除成功".equals(dialogMessage()));
		answer("确定");
		idleRequests();
		assertEquals(1, rows(family, R.id.list_view_children).getChildCount());
		assertTrue(row(family, R.id.list_view_children, 0).startsWith("朵朵 "));
		assertEquals(12, LoginHelper.getInstance().getChild().getId());
		assertEquals(1, LoginHelper.getInstance().getChildrenList().size());
		// 后台也删了
		LoginHelper.getInstance().loginOut();
		loginDemo();
		assertEquals(1, LoginHelper.getInstance().getUserInfo().getChild().size());
	}

	@Test
	public void deletesAParent() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		rows(family, R.id.list_view_parents).getChildAt(0).findViewById(R.id.rl_delete).performClick();
		assertEquals("确定要删除 李芳 吗？", dialogMessage());
		answer("确定");
		idleUntil(() -> "删除成功".equals(dialogMessage()));
		answer("确定");
		idleRequests();
		assertEquals(View.VISIBLE, family.findViewById(R.id.ll_no_parent).getVisibility());
		assertEquals(0, rows(family, R.id.list_view_parents).getChildCount());
		assertTrue(new ParentDBManager().getParentsList("1").isEmpty());
	}

	@Test
	public void switchesTheCurrentChildFromTheHeader() throws Exception {
		loginDemo();
		MainTabActivity main = start(MainTabActivity.class, null);
		click(main, R.id.rl_header_left);
		LinearLayout popup = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("朵朵", ((TextView) popup.getChildAt(1).findViewById(R.id.tv_child_name)).getText().toString());
		popup.getChildAt(1).performClick();
		assertEquals(12, LoginHelper.getInstance().getChild().getId());
		main = mine();
		assertEquals("朵朵", childShown(main));
	}

	@Test
	public void theHeaderAsksToLogInOrToAddAChildFirst() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		click(main, R.id.rl_header_left);
		assertEquals(main.getString(R.string.without_login), dialogMessage());
		answer("去登录");
		next(main, UserLoginActivity.class);

		loginWithWeChat();
		ShadowToast.reset();
		click(main, R.id.rl_header_left);
		assertEquals("您暂未添加孩子信息...", ShadowToast.getTextOfLatestToast());
	}

	private static ListView rows(Activity a, int list) {
		return (ListView) a.findViewById(list);
	}

	private static String row(Activity a, int list, int index) {
		return ((TextView) rows(a, list).getChildAt(index).findViewById(R.id.tv_content)).getText().toString();
	}
}
