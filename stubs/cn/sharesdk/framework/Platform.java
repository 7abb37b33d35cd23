/*
 * Stand-in for the share SDK's Platform, which no registry serves. There is no social network here:
 * - showUser signs in with the account that the run supplies: the JSON file <name>.json in the folder
 *   named by the system property sharesdk.accounts. Its fields are the user info handed to the listener,
 *   its field "id" the user id in getDb(). With no such file the sign-in fails through onError.
 * - share logs (tag "ShareSDK") the platform's name and the params it would have posted.
 */
package cn.sharesdk.framework;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final Db db = new Db();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Db getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
		// no client app to sign in through: the account file stands in for both ways
	}

	public void showUser(String account) {
		File file = new File(System.getProperty("sharesdk.accounts", "."), name + ".json");
		HashMap<String, Object> res = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				res.put(key, json.get(key));
			}
			db.userId = json.getString("id");
		} catch (Exception e) {
			listener.onError(this, ACTION_USER_INFOR, e);
			return;
		}
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + " share " + params);
	}

	public void removeAccount() {
		db.userId = null;
	}

	public static class Db {
		String userId;

		public String getUserId() {
			return userId;
		}
	}

	public static class ShareParams {
		private final HashMap<String, Object> fields;

		public ShareParams() {
			this(new HashMap<String, Object>());
		}

		public ShareParams(HashMap<String, Object> fields) {
			this.fields = fields;
		}

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setText(String text) {
			fields.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			fields.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			fields.put("shareType", shareType);
		}

		@Override
		public String toString() {
			return fields.toString();
		}
	}
}
