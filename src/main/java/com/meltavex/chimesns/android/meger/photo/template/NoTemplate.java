/*
 * Describes a placeholder layout: one centred image slot with 12-unit margins, a coloured cover
 * view with the same margins, and the centred label "No template". It supplies no images and no
 * default texts.
 */
package com.meltavex.chimesns.android.meger.photo.template;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class NoTemplate extends Template {

	@Override
	protected void create(Context context) {
		View vv = new View(context);
		vv.setBackgroundResource(R.color.merge_photo_tempalte_select_cover);

		ViewParamBean.ViewParamBeanBuild blankBuild = new ViewParamBean.ViewParamBeanBuild();
		blankBuild.sequence = IMG1;
		blankBuild.top = 10;
		// putKey returns the builder, which is assigned back before the margins are set.
		blankBuild = blankBuild.putKey(RelativeLayout.CENTER_IN_PARENT);
		blankBuild.top = 12;
		blankBuild.bottom = 12;
		blankBuild.left = 12;
		blankBuild.right = 12;
		ViewParamBean blank = blankBuild.buildBlank();

		// 说明覆盖区域
		ViewParamBean.ViewParamBeanBuild coverBuild = new ViewParamBean.ViewParamBeanBuild();
		coverBuild.top = 12;
		coverBuild.bottom = 12;
		coverBuild.left = 12;
		coverBuild.right = 12;
		ViewParamBean cover = coverBuild.buildView(vv);

		//说明
		ViewParamBean.ViewParamBeanBuild textBuild = new ViewParamBean.ViewParamBeanBuild().putKey(RelativeLayout.CENTER_IN_PARENT);
		textBuild.layerIndex = 17;
		ViewParamBean text = textBuild.buildText("No template", 110f);

		add(blank, cover, text);
	}

	@Override
	protected void createImg(Context context) {}

	@Override
	protected void initTxtListData() {
	}

}
