/*
 * Checks the stores kept on the device by reading back what each test writes. UserDBManager gives
 * back a phone's password only while its last write carried the flag "1". ChildDBManager and
 * ParentDBManager overwrite rows by id inside one user's list and keep each user's rows apart.
 * LoginHelper reports a logged-out default before setUserInfo and again after loginOut. The
 * managers are built fresh in each test, so the results depend only on the order of calls inside
 * that test.
 */
package com.zenderia.kidsbang.data;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.db.UserDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.ParentModel;
import com.zenderia.kidsbang.model.user.UserModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * What the app keeps on the phone: remembered passwords, the family tables and the signed-in user.
 */
public class LocalStoreTest extends BackendTestBase {

	@Test
	public void passwordComesBackOnlyWhenRemembered() {
		UserDBManager users = new UserDBManager();
		users.addUser("13800138000", "123456", "1");
		assertEquals("123456", users.getPassword("13800138000"));
		// the same phone again replaces its row
		users.addUser("13800138000", "654321", "0");
		// After a rewrite with flag "0" the password reads back as null, and a rewrite with "1"
		// brings the new one back, so the flag of the latest write decides.
		assertNull(users.getPassword("13800138000"));
		users.addUser("13800138000", "654321", "1");
		assertEquals("654321", users.getPassword("13800138000"));
		users.deletePassword("13800138000");
		assertNull(users.getPassword("13800138000"));
		// A phone that was never added gives null, not an exception.
		assertNull(users.getPassword("13900000000"));
	}

	@Test
	public void familyRowsAreReplacedByIdAndKeptPerUser() {
		ChildDBManager children = new ChildDBManager();
		children.addChildred("1", Arrays.asList(child(11, "乐乐"), child(12, "贝贝")));
		// Id 11 is sent again for user "1", yet the count stays 2 and the nickname is the new one:
		// a repeated id overwrites its row rather than adding one, and id 12 from the first call
		// survives.
		children.addChildred("1", Arrays.asList(child(11, "大乐")));
		children.addChildred("2", Arrays.asList(child(21, "豆豆")));
		List<ChildModel> list = children.getChildredList("1");
		assertEquals(2, list.size());
		assertEquals("大乐", byId(list, 11).getNickname());
		children.deleteChild(byId(list, 12));
		assertEquals(1, children.getChildredList("1").size());
		// User "2"'s single row is untouched by both the overwrite and the delete done for user
		// "1".
		assertEquals(1, children.getChildredList("2").size());

		ParentDBManager parents = new ParentDBManager();
		parents.addParents("1", Arrays.asList(parent(31, "妈妈"), parent(32, "爸爸")));
		parents.addParents("1", Arrays.asList(parent(31, "母亲")));
		List<ParentModel> kept = parents.getParentsList("1");
		assertEquals(2, kept.size());
		// The delete must remove id 32 for the check below to hold, so this relies on
		// getParentsList listing id 31 first.
		parents.deleteParent(kept.get(1));
		kept = parents.getParentsList("1");
		assertEquals(1, kept.size());
		assertEquals("母亲", kept.get(0).getRelationship());
		// A user with no rows gets an empty list, where LoginHelper.getChildrenList gives null
		// instead.
		assertTrue(parents.getParentsList("2").isEmpty());
	}

	@Test
	public void loggedOutUntilSetUserInfoAndAgainAfterLoginOut() {
		LoginHelper login = LoginHelper.getInstance();
		// The singleton must be logged out when the test starts. While logged out it still returns
		// a user with a fixed nickname and a child with id 0, but no children list.
		assertFalse(login.isLogin());
		assertEquals("开窍", login.getUserInfo().getNickname());
		assertEquals(0, login.getChild().getId());
		assertNull(login.getChildrenList());

		// The JSON's child array feeds both getChild and getChildrenList, and its first entry, id
		// 71, becomes the current child.
		login.setUserInfo(JSON.parseObject("{\"id\":7,\"nickname\":\"豆豆妈\",\"telephone\":\"13700000000\","
				+ "\"child\":[{\"id\":71,\"nickname\":\"豆豆\"},{\"id\":72,\"nickname\":\"果果\"}]}", UserModel.class));
		assertTrue(login.isLogin());
		assertEquals(71, login.getChild().getId());
		assertEquals(2, login.getChildrenList().size());

		login.loginOut();
		assertFalse(login.isLogin());
		assertEquals("开窍", login.getUserInfo().getNickname());
		assertEquals(0, login.getChild().getId());
		assertNull(login.getChildrenList());
	}

	/**
	 * Only the id and nickname matter here, so the other two strings are left empty.
	 */
	private static ChildModel child(int id, String nickname) {
		return new ChildModel(id, "", nickname, "");
	}

	private static ParentModel parent(int id, String relationship) {
		ParentModel parent = new ParentModel();
		parent.setId(id);
		parent.setRelationship(relationship);
		return parent;
	}

	/**
	 * Looking up by id keeps the checks independent of list order, and a missing id fails the test
	 * at once.
	 */
	private static ChildModel byId(List<ChildModel> list, int id) {
		for (ChildModel child : list) {
			if (child.getId() == id) {
				return child;
			}
		}
		throw new AssertionError("no child " + id);
	}
}
