// Stand-in for the app's server: the account handlers (login, register, verification code, find
// password). Sign-in is a plain stand-in: accounts are kept in memory.
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts by phone, each with its user id and password. A verification code is issued per phone
 * and kind (type "1" register, "2" find password) under a code id; the code itself is the last
 * six digits of the phone (see verCode), so a test can know it.
 */
public final class AccountHandlers {

	/** Main function number of the account protocols; sub numbers below. */
	static final int MAIN = 1009;
	static final int LOGIN = 1, REGISTER = 2, VER_CODE = 3, FIND_PWD = 5;
	static final String TYPE_REGISTER = "1", TYPE_FIND_PWD = "2";

	static final int ERR_NO_ACCOUNT = 3001;
	static final int ERR_PASSWORD = 3002;
	static final int ERR_ACCOUNT_EXISTS = 3003;
	static final int ERR_VER_CODE = 3004;
	static final int ERR_PHONE = 3005;

	private static final class Account {
		final String userId;
		volatile String password;

		Account(String userId, String password) {
			this.userId = userId;
			this.password = password;
		}
	}

	/** An issued code: the phone and kind it was asked for. */
	private static final class IssuedCode {
		final String phone, type;

		IssuedCode(String phone, String type) {
			this.phone = phone;
			this.type = type;
		}
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<String, IssuedCode> codes = new ConcurrentHashMap<String, IssuedCode>();
	private final AtomicInteger nextUserId = new AtomicInteger(10001);
	private final AtomicInteger nextCodeId = new AtomicInteger(1);

	private AccountHandlers() {
	}

	/** The verification code the stand-in sends for the phone: its last six digits. */
	public static String verCode(String phone) {
		return phone.length() <= 6 ? phone : phone.substring(phone.length() - 6);
	}

	static void register(StandInServer server) {
		final AccountHandlers a = new AccountHandlers();
		server.handle(MAIN, LOGIN, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return a.login(req);
			}
		});
		server.handle(MAIN, REGISTER, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return a.register(req);
			}
		});
		server.handle(MAIN, VER_CODE, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return a.issueCode(req);
			}
		});
		server.handle(MAIN, FIND_PWD, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return a.findPwd(req);
			}
		});
	}

	/** Request: loginName, loginPwd, appType, loginChannel, mobileIp. Reply: userId, username. */
	private byte[] login(Request req) throws Failure {
		String phone = req.body.getString();
		String password = req.body.getString();
		Account account = accounts.get(phone);
		if (account == null) {
			throw new Failure(ERR_NO_ACCOUNT, "该手机号尚未注册");
		}
		if (!account.password.equals(password)) {
			throw new Failure(ERR_PASSWORD, "密码错误，请重新输入");
		}
		RequestCoder out = new RequestCoder();
		out.addString(account.userId, false);
		out.addString(phone, false);
		return out.getData();
	}

	/** Request: mobilePhone, loginChannel, type, mobileIp. Reply: verCodeId. */
	private byte[] issueCode(Request req) throws Failure {
		String phone = req.body.getString();
		req.body.getString(); // loginChannel
		String type = req.body.getString();
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new Failure(ERR_PHONE, "手机号码格式不正确");
		}
		if (TYPE_REGISTER.equals(type) && accounts.containsKey(phone)) {
			throw new Failure(ERR_ACCOUNT_EXISTS, "该手机号已注册");
		}
		if (TYPE_FIND_PWD.equals(type) && !accounts.containsKey(phone)) {
			throw new Failure(ERR_NO_ACCOUNT, "该手机号尚未注册");
		}
		String codeId = String.valueOf(nextCodeId.getAndIncrement());
		codes.put(codeId, new IssuedCode(phone, type));
		RequestCoder out = new RequestCoder();
		out.addString(codeId, false);
		return out.getData();
	}

	/**
	 * Request: registerAccount, registerPwd, verificationCode, verificationCodeId, mobileIp,
	 * loginChannel, appType. Reply: userId.
	 */
	private byte[] register(Request req) throws Failure {
		String phone = req.body.getString();
		String password = req.body.getString();
		String code = req.body.getString();
		String codeId = req.body.getString();
		checkCode(phone, TYPE_REGISTER, code, codeId);
		Account account = new Account(String.valueOf(nextUserId.getAndIncrement()), password);
		if (accounts.putIfAbsent(phone, account) != null) {
			throw new Failure(ERR_ACCOUNT_EXISTS, "该手机号已注册");
		}
		codes.remove(codeId);
		RequestCoder out = new RequestCoder();
		out.addString(account.userId, false);
		return out.getData();
	}

	/**
	 * Request: mobilePhone, password, verCode, verCodeId, mobileIp, loginChannel, appType. Reply:
	 * userId.
	 */
	private byte[] findPwd(Request req) throws Failure {
		String phone = req.body.getString();
		String password = req.body.getString();
		String code = req.body.getString();
		String codeId = req.body.getString();
		checkCode(phone, TYPE_FIND_PWD, code, codeId);
		Account account = accounts.get(phone);
		if (account == null) {
			throw new Failure(ERR_NO_ACCOUNT, "该手机号尚未注册");
		}
		account.password = password;
		codes.remove(codeId);
		RequestCoder out = new RequestCoder();
		out.addString(account.userId, false);
		return out.getData();
	}

	/** The code id must name a code issued for this phone and kind, and the code must match. */
	private void checkCode(String phone, String type, String code, String codeId) throws Failure {
		IssuedCode issued = codes.get(codeId);
		if (issued == null || !issued.phone.equals(phone) || !issued.type.equals(type)
				|| !verCode(phone).equals(code)) {
			throw new Failure(ERR_VER_CODE, "验证码错误");
		}
	}
}
