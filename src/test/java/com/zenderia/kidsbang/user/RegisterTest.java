/*
 * Drives registration and the two family wizard screens that follow it, then reads back what was
 * stored. The main test goes register, then child form, then parent form, and checks the saved
 * models and the Mine tab. The other tests cover a refused verification code and the order in
 * which the register form checks its fields before anything is sent. filledForm fills every field
 * but the code, so each test chooses how the code arrives.
 */
package com.zenderia.kidsbang.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserCreateParentActivity;
import com.zenderia.kidsbang.activity.user.UserRegisterActivity;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.ParentModel;
import com.zenderia.kidsbang.view.picker.PickerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register, then the wizard: children, then parents. */
public class RegisterTest extends UserTestBase {

	/**
	 * Native graphics mode gives the avatar real pixels, so the cropped upload can be read back
	 * and measured.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registersThenCreatesChildrenThenParents() throws Exception {
		UserRegisterActivity reg = filledForm();
		getCode(reg);
		click(reg, R.id.tv_register_done);
		// Registration ends when this screen finishes; waiting here keeps next() from missing the
		// child screen.
		idleUntil(reg::isFinishing);
		// 头像按 120x120 裁好后上传
		BufferedImage avatar = ImageIO.read(new URL(user().getAvatar()));
		// The 300x200 pick from filledForm comes back square, so the crop does not keep the aspect
		// ratio.
		assertEquals(120, avatar.getWidth());
		assertEquals(120, avatar.getHeight());

		UserCreateChildActivity children = next(UserCreateChildActivity.class);
		assertEquals("填写完毕，去创建家长信息", text(children, R.id.tv_add_child_done));
		// Each family screen lists its forms in a ListView; the fields are found inside the first
		// row, not on the activity.
		View row = form(children);
		type(row, R.id.et_name, "张果果");
		type(row, R.id.et_nick_name, "果果");
		type(row, R.id.et_school_name, "实验小学");
		row.findViewById(R.id.rl_gender).performClick();
		popup().getContentView().findViewById(R.id.rl_gender_female).performClick();
		row.findViewById(R.id.rl_birthday).performClick();
		// The birthday row opens a date dialog, taken here as the latest dialog shown.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so (2016, 4, 1) is May 1, checked later as
		// 2016-05-01.
		date.updateDate(2016, 4, 1);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		row.findViewById(R.id.rl_school).performClick();
		((PickerView) popup().getContentView().findViewById(R.id.pv_single_picker)).setSelected(3);
		popup().getContentView().findViewById(R.id.tv_done).performClick();
		row.findViewById(R.id.rl_avatar).performClick();
		// A 100x100 child avatar goes through the same gallery path as the register avatar.
		pickFromGallery(children, picture(100, 100));
		saveAndConfirm(children, "添加成功");

		UserCreateParentActivity parents = next(UserCreateParentActivity.class);
		row = form(parents);
		type(row, R.id.et_name, "张大伟");
		row.findViewById(R.id.rl_gender).performClick();
		popup().getContentView().findViewById(R.id.rl_gender_male).performClick();
		// The city row asks through a dialog; accepting it gives the city checked later,
		// 中国，北京，海淀区.
		row.findViewById(R.id.rl_city).performClick();
		answer("确定");
		row.findViewById(R.id.rl_relationship).performClick();
		// The relationship picker is closed without moving it, so its default entry, 爸爸, is saved.
		popup().getContentView().findViewById(R.id.tv_done).performClick();
		saveAndConfirm(parents, "添加成功");
		// Nothing is started after the parents are saved, so the wizard ends here.
		assertNull(shadowOf(parents).getNextStartedActivity());

		ChildModel child = LoginHelper.getInstance().getChildrenList().get(0);
		assertEquals("果果 张果果 女 三年级 实验小学", child.getNickname() + " " + child.getRealname() + " "
				+ child.getGender() + " " + child.getGrade() + " " + child.getSchool());
		// The stored birthday is multiplied by 1000 to build a millisecond Date.
		assertEquals("2016-05-01", new SimpleDateFormat("yyyy-MM-dd").format(new Date(child.getBirthday(0L) * 1000)));
		// Parents are read from the local database keyed by the user id as a string, not from
		// LoginHelper.
		ParentModel parent = new ParentDBManager().getParentsList("" + user().getId()).get(0);
		assertEquals("张大伟 男 中国，北京，海淀区 爸爸", parent.getName() + " " + parent.getGender() + " "
				+ parent.getCity() + " " + parent.getRelationship());
		MainTabActivity main = mine();
		// The Mine tab (tab index 3) shows 果果爸爸, the nickname typed at registration.
		assertEquals("果果爸爸", text(main, R.id.tv_parent_name));
		assertEquals("果果", childShown(main));
	}

	@Test
	public void refusesAWrongVerificationCode() throws Exception {
		UserRegisterActivity reg = filledForm();
		// The code field is typed directly instead of calling getCode, so the server's code never
		// fills it.
		type(reg, R.id.et_verify_code, "000000");
		click(reg, R.id.tv_register_done);
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		// A refused code leaves the user logged out and the register screen open.
		assertFalse(LoginHelper.getInstance().isLogin());
	}

	@Test
	public void checksEachFieldInOrderBeforeSending() throws Exception {
		UserRegisterActivity reg = start(UserRegisterActivity.class, null);
		// A 10-digit number starting with 2 fails the phone check, so no code is requested.
		type(reg, R.id.et_phone, "2390013900");
		assertEquals("请正确填写手机号...", toastOf(reg, R.id.rl_get_verify_code));
		// Each tap of done reports only the first failing field: avatar, then name, phone,
		// password, code.
		assertEquals("选择头像...", toastOf(reg, R.id.tv_register_done));
		click(reg, R.id.civ_user_avatar);
		pickFromGallery(reg, picture(200, 200));
		assertEquals("请输入用户名...", toastOf(reg, R.id.tv_register_done));
		type(reg, R.id.et_user_name, "果果爸爸");
		// The phone is still the bad one, so the name passes and the phone check fails next.
		assertEquals("请输入正确的手机号码...", toastOf(reg, R.id.tv_register_done));
		type(reg, R.id.et_phone, "13900139000");
		assertEquals("请输入密码...", toastOf(reg, R.id.tv_register_done));
		type(reg, R.id.et_password, "secret");
		assertEquals("请输入验证码...", toastOf(reg, R.id.tv_register_done));
		// None of these failures sends the verify request to the server.
		assertNull(mServer.lastCall("/Register/vertify"));
	}

	/** The register form with avatar, nickname, phone and password, but no code. */
	private static UserRegisterActivity filledForm() throws Exception {
		UserRegisterActivity reg = start(UserRegisterActivity.class, null);
		click(reg, R.id.civ_user_avatar);
		// The picture is deliberately non-square, 300x200, so the 120x120 upload shows a crop.
		pickFromGallery(reg, picture(300, 200));
		type(reg, R.id.et_user_name, "果果爸爸");
		type(reg, R.id.et_phone, "13900139000");
		type(reg, R.id.et_password, "secret");
		return reg;
	}
}
