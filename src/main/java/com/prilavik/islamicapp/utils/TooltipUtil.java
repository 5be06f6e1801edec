/*
 * Shows a tooltip once per preference key. showTooltip reads a boolean flag from ObjectCache and
 * shows the tooltip only when the flag is absent or false and the message is non-empty, then
 * stores true and commits. dismissTooltip hides the last tooltip shown, and resetTooltips clears
 * the flag for the notification key only.
 */
package com.prilavik.islamicapp.utils;

import android.content.Context;
import android.view.View;

import com.prilavik.islamicapp.R;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class TooltipUtil {

	@RootContext
	protected Context context;


	public static String NOTIFICATION_TOOLTIP_KEY = "isNotificationToolTipShown";

	private Tooltip.TooltipView mCurrentTooltip;

	private ObjectCache objectCache;

	@UiThread
	public void showTooltip(String message, String prefKey, View anchorView, Tooltip.Gravity gravity){


		objectCache = ObjectCache.getInstance(context);

		// a missing flag means the tooltip has not been shown yet
		boolean isShown = objectCache.getObject(prefKey, boolean.class) == null ? false : objectCache.getObject(prefKey, boolean.class);

		if (!isShown && message != null && !message.equals("")) {
			// The close policy's timeout is 300 * 1000 = 300000 ms.
			mCurrentTooltip = Tooltip.make(context, new Tooltip.Builder(101)
					.anchor(anchorView, gravity)
					.closePolicy(new Tooltip.ClosePolicy()
							.insidePolicy(true, false)
							.outsidePolicy(true, false), 300 * 1000)
					.activateDelay(0)
					.showDelay(0)
					.text(message)
					.maxWidth(800)
					.withArrow(true)
					.withOverlay(true)
					.withStyleId(R.style.My_ToolTip)
					.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
					.build());

			mCurrentTooltip.show();

			// The flag is saved right after showing, so the tooltip counts as seen even if the
			// user never taps it.
			objectCache.putObject(prefKey, true);
			objectCache.commit();
		}

	}




	@UiThread
	public void dismissTooltip(){

		//clear currentTip
		if(mCurrentTooltip != null && mCurrentTooltip.isShown()) {
			mCurrentTooltip.hide();
			mCurrentTooltip = null;
		}
	}

	public void resetTooltips(){

		objectCache = ObjectCache.getInstance(context);
		objectCache.putObject(NOTIFICATION_TOOLTIP_KEY, false);
		objectCache.commit();

	}
}
