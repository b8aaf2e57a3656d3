/*
 * Lays out a business card: the subclass's image slot, a name with a star strip under it, and a
 * house icon at the right. Below the house come a thin coloured bar and then a 300-high block,
 * beside a column of four icons, each with a text to its right. Positions chain through relative
 * rules keyed by the TXT and TEMP ids, so each anchor's sequence must stay as set. create reads
 * the five texts from mTxtList by index, so it depends on Template.get having run initTxtListData
 * first.
 */
package com.meltavex.chimesns.android.meger.photo.template.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Card1 extends Template {

	@Override
	public void create(Context context) {
		// Called first so that the subclass's image entries come first in mList.
		createImg(context);

		// 星星
		View star = new View(context);
		star.setBackgroundResource(R.drawable.card_star);
		View blue = new View(context);
		blue.setBackgroundResource(R.color.card1);
		View soon1 = new View(context);
		soon1.setBackgroundResource(R.color.soon1);
		ImageView house = new ImageView(context);
		house.setImageResource(R.drawable.card_home);
		// phone
		ImageView phone = new ImageView(context);
		phone.setImageResource(R.drawable.card_phone);
		// mail
		ImageView mail = new ImageView(context);
		mail.setImageResource(R.drawable.card_mail);
		// id
		ImageView id = new ImageView(context);
		id.setImageResource(R.drawable.card_id);
		// comp
		ImageView comp = new ImageView(context);
		comp.setImageResource(R.drawable.card_comp);

		ViewParamBean.ViewParamBeanBuild nameBuild = new ViewParamBean.ViewParamBeanBuild();
		nameBuild.sequence = TXT1;
		nameBuild.top = 75;
		nameBuild.left = 418;
		nameBuild.width = 460;
		nameBuild.layerIndex = 3;
		// Reads index 0 of mTxtList; on an empty list this throws IndexOutOfBoundsException.
		ViewParamBean name = nameBuild.buildText(mTxtList.get(0), 67f, R.color.soon1, 2);

		// Anchored to the name through TXT1, so the star sits 15 below the name and is
		// left-aligned with it.
		ViewParamBean.ViewParamBeanBuild starBuild = new ViewParamBean.ViewParamBeanBuild()
				.putKeyValue(RelativeLayout.ALIGN_LEFT, TXT1).putKeyValue(RelativeLayout.BELOW, TXT1);
		starBuild.top = 15;
		starBuild.width = 150;
		starBuild.height = 22;
		ViewParamBean starBean = starBuild.buildView(star);

		ViewParamBean.ViewParamBeanBuild houseBuild = new ViewParamBean.ViewParamBeanBuild();
		houseBuild.sequence = TEMP6;
		houseBuild = houseBuild.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
		houseBuild.top = 294;
		houseBuild.width = 239;
		houseBuild.height = 197;
		ViewParamBean houseBean = houseBuild.buildView(house);

		ViewParamBean.ViewParamBeanBuild blueBuild = new ViewParamBean.ViewParamBeanBuild();
		blueBuild.sequence = TEMP1;
		// Only the height is set here; the bar hangs below the house icon through TEMP6.
		blueBuild = blueBuild.putKeyValue(RelativeLayout.BELOW, TEMP6);
		blueBuild.height = 12;
		ViewParamBean blueBean = blueBuild.buildView(blue);

		// This block has no sequence, so nothing anchors to it. The phone icon also hangs below
		// TEMP1 and shares its area.
		ViewParamBean.ViewParamBeanBuild soon1Build = new ViewParamBean.ViewParamBeanBuild()
				.putKeyValue(RelativeLayout.BELOW, TEMP1);
		soon1Build.height = 300;
		ViewParamBean soon1Bean = soon1Build.buildView(soon1);

		// The phone, mail, id and company icons form a chain: TEMP2 below TEMP1, TEMP3 below
		// TEMP2, and so on. Each is 56x56 at left 36, so removing one shifts the ones after it.
		ViewParamBean.ViewParamBeanBuild phoneBuild = new ViewParamBean.ViewParamBeanBuild();
		phoneBuild.sequence = TEMP2;
		phoneBuild = phoneBuild.putKeyValue(RelativeLayout.BELOW, TEMP1);
		phoneBuild.top = 30;
		phoneBuild.left = 36;
		phoneBuild.width = 56;
		phoneBuild.height = 56;
		ViewParamBean phoneBean = phoneBuild.buildView(phone);

		ViewParamBean.ViewParamBeanBuild mailBuild = new ViewParamBean.ViewParamBeanBuild();
		mailBuild.sequence = TEMP3;
		mailBuild = mailBuild.putKeyValue(RelativeLayout.BELOW, TEMP2);
		mailBuild.left = 36;
		mailBuild.width = 56;
		mailBuild.height = 56;
		ViewParamBean mailBean = mailBuild.buildView(mail);

		ViewParamBean.ViewParamBeanBuild idBuild = new ViewParamBean.ViewParamBeanBuild();
		idBuild.sequence = TEMP4;
		idBuild = idBuild.putKeyValue(RelativeLayout.BELOW, TEMP3);
		idBuild.left = 36;
		idBuild.width = 56;
		idBuild.height = 56;
		ViewParamBean idBean = idBuild.buildView(id);

		ViewParamBean.ViewParamBeanBuild compBuild = new ViewParamBean.ViewParamBeanBuild();
		compBuild.sequence = TEMP5;
		compBuild = compBuild.putKeyValue(RelativeLayout.BELOW, TEMP4);
		compBuild.left = 36;
		compBuild.width = 56;
		compBuild.height = 56;
		ViewParamBean compBean = compBuild.buildView(comp);

		// 文字 2-5
		ViewParamBean.ViewParamBeanBuild text2Build = new ViewParamBean.ViewParamBeanBuild();
		// Texts 2 to 5 sit to the right of their icon and align with its top, with small top
		// offsets. Text 2 reads index 1 and so on, up to text 5 at index 4.
		text2Build.sequence = TXT2;
		text2Build = text2Build.putKeyValue(RelativeLayout.RIGHT_OF, TEMP2).putKeyValue(RelativeLayout.ALIGN_TOP, TEMP2);
		text2Build.top = 10;
		text2Build.left = 18;
		text2Build.right = 36;
		ViewParamBean text2 = text2Build.buildText(mTxtList.get(1), 33f, R.color.white, 5);

		ViewParamBean.ViewParamBeanBuild text3Build = new ViewParamBean.ViewParamBeanBuild();
		text3Build.sequence = TXT3;
		text3Build = text3Build.putKeyValue(RelativeLayout.RIGHT_OF, TEMP3).putKeyValue(RelativeLayout.ALIGN_TOP, TEMP3);
		text3Build.top = 7;
		text3Build.left = 18;
		text3Build.right = 36;
		ViewParamBean text3 = text3Build.buildText(mTxtList.get(2), 33f, R.color.white, 5);

		ViewParamBean.ViewParamBeanBuild text4Build = new ViewParamBean.ViewParamBeanBuild();
		text4Build.sequence = TXT4;
		text4Build = text4Build.putKeyValue(RelativeLayout.RIGHT_OF, TEMP4).putKeyValue(RelativeLayout.ALIGN_TOP, TEMP4);
		text4Build.top = 7;
		text4Build.left = 18;
		text4Build.right = 36;
		ViewParamBean text4 = text4Build.buildText(mTxtList.get(3), 33f, R.color.white, 5);

		ViewParamBean.ViewParamBeanBuild text5Build = new ViewParamBean.ViewParamBeanBuild();
		text5Build.sequence = TXT5;
		text5Build = text5Build.putKeyValue(RelativeLayout.RIGHT_OF, TEMP5).putKeyValue(RelativeLayout.ALIGN_TOP, TEMP5);
		text5Build.top = 9;
		text5Build.left = 18;
		ViewParamBean text5 = text5Build.buildText(mTxtList.get(4), 33f, R.color.white, 5);

		add(name, starBean, houseBean, blueBean, soon1Bean, phoneBean, mailBean, idBean, compBean,
			text2, text3, text4, text5);

	}

	@Override
	public void initTxtListData() {
		mTxtList.add("Jane \nSample");
		mTxtList.add("555-010-0123");
		mTxtList.add("Jane Sample@mail.example");
		mTxtList.add("MA0000000000");
		mTxtList.add("Sample Realty Services Agent");
	}

}
