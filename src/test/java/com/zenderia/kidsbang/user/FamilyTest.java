package com.zenderia.kidsbang.user;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserCreateParentActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserManageFamilyActivity;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The family list and delete, edit children and parents, switch the current child. */
public class FamilyTest extends UserTestBase {

	@Test
	public void listsTheFamilyAndEditsAChild() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		// The demo user has two children.
		assertEquals(2, rows(family, R.id.list_view_children).getChildCount());
		// Only the start (nickname, name, gender) and the end (grade, school) of the row are
		// checked.
		assertTrue(content(family, R.id.list_view_children, 0).startsWith("乐乐 王乐乐 男 "));
		assertTrue(content(family, R.id.list_view_children, 0).endsWith(" 三年级 海淀实验小学"));
		// The parent row pads its fields with one or more spaces.
		assertTrue(content(family, R.id.list_view_parents, 0).matches("李芳 +女 +中国，北京，海淀区 妈妈"));

		// The tap must land on ll_content to open the editor; row 1 is the second child.
		click(rows(family, R.id.list_view_children).getChildAt(1).findViewById(R.id.ll_content));
		UserCreateChildActivity edit = next(UserCreateChildActivity.class);
		assertEquals("修改小朋友", text(edit, R.id.tv_header_title));
		View row = form(edit);
		assertEquals("王朵朵", text(row, R.id.et_name));
		type(row, R.id.et_nick_name, "小朵");
		saveAndConfirm(edit, "修改成功");
		// The screen is started again so the list is read afresh.
		family = start(UserManageFamilyActivity.class, null);
		assertTrue(content(family, R.id.list_view_children, 1).startsWith("小朵 王朵朵 女 "));
	}

	/** A row added while editing leaves the changes made in the first row. */
	@Test
	public void addingARowKeepsTheChildsEdits() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(rows(family, R.id.list_view_children).getChildAt(1).findViewById(R.id.ll_content));
		UserCreateChildActivity edit = next(UserCreateChildActivity.class);
		type(form(edit), R.id.et_nick_name, "小朵");
		click(edit, R.id.iv_add);
		saveAndConfirm(edit, "修改成功");
		// The sent children field must end with the edited nickname, so the added empty row does
		// not displace the first row's edit.
		assertTrue(mServer.lastCall("/My/modifyChild").get("children").endsWith("::小朵"));
	}

	@Test
	public void editsAParent() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(rows(family, R.id.list_view_parents).getChildAt(0).findViewById(R.id.ll_content));
		UserCreateParentActivity edit = next(UserCreateParentActivity.class);
		assertEquals("修改家长", text(edit, R.id.tv_header_title));
		View row = form(edit);
		assertEquals("李芳", text(row, R.id.et_name));
		type(row, R.id.et_name, "李芳芳");
		saveAndConfirm(edit, "修改成功");
		family = start(UserManageFamilyActivity.class, null);
		assertTrue(content(family, R.id.list_view_parents, 0).startsWith("李芳芳 "));
	}

	@Test
	public void addsAChildFromTheFamilyScreenWithoutTheParentStep() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(family, R.id.rl_add_children);
		UserCreateChildActivity add = next(UserCreateChildActivity.class);
		assertEquals("添加小朋友", text(add, R.id.tv_header_title));
		View row = form(add);
		type(row, R.id.et_name, "王小宝");
		type(row, R.id.et_nick_name, "小宝");
		saveAndConfirm(add, "添加成功");
		// Adding from the family screen does not go on to the parent step.
		assertNull(shadowOf(add).getNextStartedActivity());
		family = start(UserManageFamilyActivity.class, null);
		assertEquals(3, rows(family, R.id.list_view_children).getChildCount());
		// A child with only a name and a nickname shows just those two.
		assertTrue(content(family, R.id.list_view_children, 2).equals("小宝 王小宝"));
	}

	/** A form row left without a name is left out; the named one is saved. */
	@Test
	public void aRowWithoutANameIsLeftOut() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(family, R.id.rl_add_children);
		UserCreateChildActivity child = next(UserCreateChildActivity.class);
		// An extra row is added and left without a name. Only the named row counts, so the
		// children go from 2 to 3 and the parents from 1 to 2.
		click(child, R.id.iv_add);
		type(form(child), R.id.et_name, "王小宝");
		saveAndConfirm(child, "添加成功");
		click(family, R.id.rl_add_parents);
		UserCreateParentActivity parent = next(UserCreateParentActivity.class);
		click(parent, R.id.iv_add);
		type(form(parent), R.id.et_name, "王强");
		saveAndConfirm(parent, "添加成功");
		family = start(UserManageFamilyActivity.class, null);
		assertEquals(3, rows(family, R.id.list_view_children).getChildCount());
		assertEquals(2, rows(family, R.id.list_view_parents).getChildCount());
	}

	@Test
	public void deletingTheCurrentChildSwitchesToAnother() throws Exception {
		loginDemo();
		// Child 11 is current after the demo login. Deleting row 0 must make child 12 current.
		assertEquals(11, LoginHelper.getInstance().getChild().getId());
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(rows(family, R.id.list_view_children).getChildAt(0).findViewById(R.id.rl_delete));
		assertEquals("确定要删除 乐乐 吗？", dialogMessage());
		answer("确定");
		// The delete request answers asynchronously.
		idleUntil(() -> "删除成功".equals(dialogMessage()));
		answer("确定");
		assertEquals(1, rows(family, R.id.list_view_children).getChildCount());
		assertTrue(content(family, R.id.list_view_children, 0).startsWith("朵朵 "));
		assertEquals(12, LoginHelper.getInstance().getChild().getId());
		assertEquals(1, LoginHelper.getInstance().getChildrenList().size());
		// 后台也删了
		LoginHelper.getInstance().loginOut();
		loginDemo();
		assertEquals(1, user().getChild().size());
	}

	@Test
	public void deletingTheLastChildClearsItsRow() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		// Row 0 is deleted twice. The requests are idled so the list reloads before the next
		// click.
		for (int i = 0; i < 2; i++) {
			click(rows(family, R.id.list_view_children).getChildAt(0).findViewById(R.id.rl_delete));
			answer("确定");
			idleUntil(() -> "删除成功".equals(dialogMessage()));
			answer("确定");
			idleRequests();
		}
		assertEquals(View.VISIBLE, family.findViewById(R.id.ll_no_child).getVisibility());
		assertEquals(0, rows(family, R.id.list_view_children).getChildCount());
	}

	@Test
	public void deletesAParent() throws Exception {
		loginDemo();
		UserManageFamilyActivity family = start(UserManageFamilyActivity.class, null);
		click(rows(family, R.id.list_view_parents).getChildAt(0).findViewById(R.id.rl_delete));
		assertEquals("确定要删除 李芳 吗？", dialogMessage());
		answer("确定");
		idleUntil(() -> "删除成功".equals(dialogMessage()));
		answer("确定");
		assertEquals(View.VISIBLE, family.findViewById(R.id.ll_no_parent).getVisibility());
		assertEquals(0, rows(family, R.id.list_view_parents).getChildCount());
		// The parents in the local database for user "1" are gone as well.
		assertTrue(new ParentDBManager().getParentsList("1").isEmpty());
	}

	@Test
	public void switchesTheCurrentChildFromTheHeader() throws Exception {
		loginDemo();
		MainTabActivity main = start(MainTabActivity.class, null);
		click(main, R.id.rl_header_left);
		// The popup lists the children; index 1 is the second one.
		LinearLayout children = (LinearLayout) popup().getContentView();
		assertEquals("朵朵", text(children.getChildAt(1), R.id.tv_child_name));
		children.getChildAt(1).performClick();
		assertEquals(12, LoginHelper.getInstance().getChild().getId());
		// The Mine tab must show the new current child too.
		main = mine();
		assertEquals("朵朵", childShown(main));
	}

	@Test
	public void theHeaderAsksToLogInOrToAddAChildFirst() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		click(main, R.id.rl_header_left);
		// Without a login the header offers to log in, and the answer starts the login screen.
		assertEquals(main.getString(R.string.without_login), dialogMessage());
		answer("去登录");
		nextIntent(UserLoginActivity.class);

		loginNewUser();
		// The toast is reset so the one read below comes from this tap; a new user has no
		// children.
		ShadowToast.reset();
		click(main, R.id.rl_header_left);
		assertEquals("您暂未添加孩子信息...", ShadowToast.getTextOfLatestToast());
	}

	private static ListView rows(Activity a, int list) {
		return (ListView) a.findViewById(list);
	}

	private static String content(Activity a, int list, int index) {
		return text(rows(a, list).getChildAt(index), R.id.tv_content);
	}
}
