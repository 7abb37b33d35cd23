/*
 * Stand-in for the share SDK's one-key share panel, which no registry serves. show() opens a dialog
 * listing the platforms not hidden and the app's custom entries (logo and label; each entry's tag is
 * its label). A custom entry calls its listener; a platform gets the panel's fields as ShareParams,
 * through the customize callback, in its share().
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
	private static final String[] PLATFORMS = { QQ.NAME, Wechat.NAME, SinaWeibo.NAME };

	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private final List<String> hidden = new ArrayList<String>();
	private final List<Bitmap> logos = new ArrayList<Bitmap>();
	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label,
			View.OnClickListener listener) {
		logos.add(enableLogo);
		labels.add(label);
		listeners.add(listener);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		AlertDialog panel = new AlertDialog.Builder(context).setView(list).create();
		for (String name : PLATFORMS) {
			if (!hidden.contains(name)) {
				final Platform platform = ShareSDK.getPlatform(name);
				addEntry(list, panel, null, name, new View.OnClickListener() {
					public void onClick(View v) {
						Platform.ShareParams params = new Platform.ShareParams(new HashMap<String, Object>(fields));
						if (callback != null) {
							callback.onShare(platform, params);
						}
						platform.share(params);
					}
				});
			}
		}
		for (int i = 0; i < labels.size(); i++) {
			addEntry(list, panel, logos.get(i), labels.get(i), listeners.get(i));
		}
		panel.show();
	}

	private static void addEntry(LinearLayout list, final AlertDialog panel, Bitmap logo, String label,
			final View.OnClickListener action) {
		TextView entry = new TextView(list.getContext());
		entry.setText(label);
		entry.setTag(label);
		entry.setPadding(24, 24, 24, 24);
		if (logo != null) {
			entry.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(list.getResources(), logo), null, null, null);
		}
		entry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				panel.dismiss();
				action.onClick(v);
			}
		});
		list.addView(entry);
	}
}
