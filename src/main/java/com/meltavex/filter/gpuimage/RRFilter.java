/*
 * Builds GPU image filter chains in three ways: createFilter maps a FilterType to an ordered list
 * of GPUImageFilterNewBlend stages, createFineTuningFilter turns a FineTuningParam into an ordered
 * list of adjustment stages, and createOldFilter returns a GPUImageFilterOld chain for a separate
 * set of types. Each list is wrapped in GPUImageFilterGroupNewBlend or GPUImageFilterGroupOld.
 * Two-input blend stages point their baseFilter and blendFilter at stages already earlier in the
 * same list. Two pieces of static state are shared: the constructor stores the Context that
 * createFilter and applyTuning read, and imageWidth and imageHeight are read whenever a
 * size-dependent stage is built, so both must be set before those calls. createFilter resets
 * GPUImageTuningParameter first, then hands the finished list to applyTuning, which appends
 * sticker and face-overlay stages at its end.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;

import com.meltavex.filter.gpuimage.FaceBeautyFilter.RCGPUImageDermabrasionSimpleFilter;
import com.meltavex.filter.gpuimage.custom.CompositeFilter;
import com.meltavex.filter.gpuimage.custom.GPUImage1977Filter;
import com.meltavex.filter.gpuimage.custom.GPUImageAmaroFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageColorBalanceKeepBrightnessFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageCoolWarmFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageEarlyBird1Filter;
import com.meltavex.filter.gpuimage.custom.GPUImageEarlyBirdFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageEarlyBirdFilter2;
import com.meltavex.filter.gpuimage.custom.GPUImageHefeFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageHudson1Filter;
import com.meltavex.filter.gpuimage.custom.GPUImageHudsonFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageInsFineTuneFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageLineMapFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageLofiFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageMayPairFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageNashvilleFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageRiseFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageSutroFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageToastorFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageToastorFilter2;
import com.meltavex.filter.gpuimage.custom.GPUImageValenciaFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageWaldenFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageYMapFilter;
import com.meltavex.filter.gpuimage.util.CameraSharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class RRFilter
{
    public static boolean enabled = true;
    /**
     * Passed to the cartoon, mosaic, dermabrasion, Gaussian blur and 2D-rotate stages at the
     * moment they are constructed, so it has to be assigned before createFilter or
     * createFineTuningFilter builds any of those stages.
     */
    public static int imageWidth;
    /**
     * Height counterpart of imageWidth, handed to the same size-dependent stages alongside it;
     * left unassigned it is the int default 0, and those stages are then built with a zero height.
     */
    public static int imageHeight;
    /**
     * Whether the image being filtered is taller than wide (square counts as portrait).
     */
    public static boolean isPortrait = true;
    /**
     * Static, so it is overwritten by every RRFilter construction, and createFilter and
     * applyTuning use whichever Context came last. Until the first instance exists it is null, and
     * any case that loads a resource, asset, raw curve or SharedPreferences value would then throw
     * NullPointerException.
     */
    public static Context context;
    public Bitmap bitmap;
    private GPUImageOld gpuImage;

    /**
     * Storing the Context in the static field is what makes the static builders usable, so an
     * instance must be created before createFilter or applyTuning runs. The GPUImageOld helper is
     * built from the same Context and kept per instance.
     */
    public RRFilter(Context context)
    {
        RRFilter.context = context;
        this.gpuImage = new GPUImageOld(context);
    }

    /**
     * Wraps a single bitmap-alpha stage, built by CompositeFilter from the given bitmap and alpha,
     * in a one-element group. Unlike createFilter, it neither resets nor reads
     * GPUImageTuningParameter and appends no sticker stages.
     */
    public static GPUImageFilterNew createBitmapAlphaFilter(Bitmap bitmap, float alpha)
    {
        List<GPUImageFilterNewBlend> filters = new LinkedList();
        filters.add(CompositeFilter.createBitmapAlphaFilter(GPUImageBitmapAlphaFilter.class, bitmap, alpha));
        return new GPUImageFilterGroupNewBlend(filters);
    }

    /**
     * Fills filters case by case inside the labelled buildChain block, then lets applyTuning
     * append sticker stages before wrapping everything in one group. Most cases leave their final
     * stage in temp and end with a plain break, so the shared add after the switch appends it. A
     * case that has already added temp itself, or never set it, must leave through break
     * buildChain; otherwise the stage would be added twice or null would be added. bitmap is only
     * tested against null, in MOJITO and MUMU. A null type makes the enum switch throw
     * NullPointerException.
     */
    public static GPUImageFilterNew createFilter(FilterType type, Bitmap bitmap)
    {
        // Scratch references shared by all cases. A case may reassign one of them several times,
        // adding each object as it goes, and only what temp holds at a plain break is appended
        // after the switch.
        GPUImageFilterNewBlend colorbalance = null;
        GPUImageVignetteFilter vignette = null;
        GPUImageFilterNewBlend mask = null;
        GPUImageFilterNewBlend gradienttwoinputfilter = null;
        GPUImageFilterNewBlend temp = null;
        GPUImageFilterNewBlend tonecurve = null;
        GPUImageBrightnessFilter brightness = null;
        GPUImageContrastFilter contrast = null;
        // Several cases compare this with contains() to add, skip or swap stages on particular
        // devices. A substring test also matches any longer model name that includes the same
        // text.
        String model = android.os.Build.MODEL;
        // Clears mirroring and rotation in GPUImageTuningParameter at the start of every build,
        // before any case runs. applyTuning clears mirroring once more before it reads the tuning
        // state.
        GPUImageTuningParameter.resetMirrored();
        GPUImageTuningParameter.resetRotation();
        // The order of adds here is the order handed to GPUImageFilterGroupNewBlend. Blend stages
        // hold references to entries added before them, so moving an add ahead of the stages it
        // references breaks that relationship.
        List<GPUImageFilterNewBlend> filters = new LinkedList();

        // cases leaving through "break buildChain" do not append temp
        buildChain:
        {
        switch (type)
        {
        // HDR adds sharpen 1.0, brightness 0.1333, contrast 0.93 and saturation 1.2, then a tone
        // curve at alpha 0.4. It leaves through break buildChain because temp is never assigned in
        // this case; a plain break would append null.
        case HDR:
        {
            GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
            sharpen.setSharpness(1.0F);
            filters.add(sharpen);
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(0.1333F);
            filters.add(brightness);
            contrast = new GPUImageContrastFilter();
            contrast.setContrast(0.93F);
            filters.add(contrast);
            GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
            saturation.setSaturation(1.2F);
            filters.add(saturation);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.hdr_color_curve));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(0.4F);
            filters.add(tonecurve);
            // The normal blend takes the saturation stage as its base and the 0.4-alpha curve as
            // its blend, so it refers back to two separate earlier entries rather than only to the
            // stage just before it.
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = saturation;
            normalblend.blendFilter = tonecurve;
            filters.add(normalblend);
            break buildChain;
        }
        // BEAMGRADIENT normal-blends a gradient map, built with the argument 0.45, over the
        // vignette output. It then applies brightness -0.0667, contrast 1.2, a screen-blend
        // texture and saturation 1.3, and leaves a 0.4 sharpen in temp for the shared add.
        case BEAMGRADIENT:
        {
            vignette = new GPUImageVignetteFilter();
            vignette.setVignetteEnd(1.2F);
            filters.add(vignette);
            gradienttwoinputfilter = CompositeFilter.createGradientMapFilterFromResource(context,GPUImageGradientMapAlphaFilter.class,R.drawable.beamgradientgradientmap, 0.45F);
            filters.add(gradienttwoinputfilter);
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = vignette;
            normalblend.blendFilter = gradienttwoinputfilter;
            filters.add(normalblend);
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(-0.0667F);
            filters.add(brightness);
            contrast = new GPUImageContrastFilter();
            contrast.setContrast(1.2F);
            filters.add(contrast);
            filters.add(CompositeFilter.createTwoInputFilterFromResource(context, GPUImageScreenBlendFilter.class,R.drawable.beamgradientoverlaymap1));
            GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
            saturation.setSaturation(1.3F);
            filters.add(saturation);
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // DAWN multiplies the vignette by the inner-mask stage, normal-blends the 0.1 gradient map
        // over that product, and then blends a 0.3-alpha curve over the result. Each blend's base
        // is the previous blend rather than the single-input stage listed just before it, so the
        // chain nests three deep before brightness 0.2667.
        case DAWN:
        {
            vignette = new GPUImageVignetteFilter();
            vignette.setVignetteEnd(1.2F);
            filters.add(vignette);
            mask = CompositeFilter.createTwoInputFilterFromResource(context, GPUImageMaskFilter.class, R.drawable.innermask);
            filters.add(mask);
            GPUImageMultiplyBlendFilter multiplyblend = new GPUImageMultiplyBlendFilter();
            multiplyblend.baseFilter = vignette;
            multiplyblend.blendFilter = mask;
            filters.add(multiplyblend);
            gradienttwoinputfilter = CompositeFilter.createGradientMapFilterFromResource(context,GPUImageGradientMapAlphaFilter.class,R.drawable.dawngradientmap, 0.1F);
            filters.add(gradienttwoinputfilter);
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = multiplyblend;
            normalblend.blendFilter = gradienttwoinputfilter;
            filters.add(normalblend);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.dawn_color_curve));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(0.3F);
            filters.add(tonecurve);
            GPUImageNormalBlendFilter curveblend = new GPUImageNormalBlendFilter();
            curveblend.baseFilter = normalblend;
            curveblend.blendFilter = tonecurve;
            filters.add(curveblend);
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(0.2667F);
            filters.add(brightness);
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // MIDWAY starts with a bare GPUImageFilterNewBlend that has no settings of its own and
        // serves as the multiply blend's base, where DAWN uses its vignette. After that, the
        // gradient (0.3) and curve (0.3) blends nest the same way as in DAWN, followed by
        // brightness 0.16 and contrast 1.07.
        case MIDWAY:
        {
            GPUImageFilterNewBlend multiplybase = new GPUImageFilterNewBlend();
            filters.add(multiplybase);
            mask = CompositeFilter.createTwoInputFilterFromResource(context, GPUImageMaskFilter.class, R.drawable.innermask);
            filters.add(mask);
            GPUImageTwoInputBlendFilter multiplyblend = new GPUImageMultiplyBlendFilter();
            multiplyblend.baseFilter = multiplybase;
            multiplyblend.blendFilter = mask;
            filters.add(multiplyblend);
            gradienttwoinputfilter = CompositeFilter.createGradientMapFilterFromResource(context,GPUImageGradientMapAlphaFilter.class,R.drawable.midwaygradientmap, 0.3F);
            filters.add(gradienttwoinputfilter);
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = multiplyblend;
            normalblend.blendFilter = gradienttwoinputfilter;
            filters.add(normalblend);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.midway_color_curve));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(0.3F);
            filters.add(tonecurve);
            GPUImageNormalBlendFilter curveblend = new GPUImageNormalBlendFilter();
            curveblend.baseFilter = normalblend;
            curveblend.blendFilter = tonecurve;
            filters.add(curveblend);
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(0.16F);
            filters.add(brightness);
            contrast = new GPUImageContrastFilter();
            contrast.setContrast(1.07F);
            filters.add(contrast);
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // On devices whose model contains the tested text, the vignette is built and configured
        // but never added, so the chain starts at brightness 0.1667. The curve here is the
        // non-alpha Ver2 curve and is the normal blend's base under the 0.2 gradient map;
        // soft-light and screen textures follow.
        case STARLIGHT:
        {
            vignette = new GPUImageVignetteFilter();
            vignette.setVignetteEnd(1.2F);
            if (!model.contains("HTC S720e"))
            {
                filters.add(vignette);
            }
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(0.1667F);
            filters.add(brightness);
            tonecurve = new GPUImageToneCurveVer2Filter();
            ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.starlight_color_curve));
            filters.add(tonecurve);
            gradienttwoinputfilter = CompositeFilter.createGradientMapFilterFromResource(context,GPUImageGradientMapAlphaFilter.class,R.drawable.starlightgradientmap, 0.2F);
            filters.add(gradienttwoinputfilter);
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = tonecurve;
            normalblend.blendFilter = gradienttwoinputfilter;
            filters.add(normalblend);
            filters.add(CompositeFilter.createSoftLightFilterFromResource(context, GPUImageSoftLightAlphaBlendFilter.class,R.drawable.starlightoverlaymap1));
            filters.add(CompositeFilter.createTwoInputFilterFromResource(context, GPUImageScreenBlendFilter.class,R.drawable.starlightoverlaymap2));
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // FLEETINGTIME puts bare GPUImageFilterNewBlend entries between its stages and blends in
        // two steps. First the 0.61-alpha curve is blended over the contrast output, then the 0.2
        // gradient map is blended over that first blend.
        case FLEETINGTIME:
        {
            vignette = new GPUImageVignetteFilter();
            vignette.setVignetteEnd(1.2F);
            if (!model.contains("HTC S720e"))
            {
                filters.add(vignette);
            }
            filters.add(new GPUImageFilterNewBlend());
            mask = CompositeFilter.createTwoInputFilterFromResource(context, GPUImageMaskFilter.class, R.drawable.innermask);
            filters.add(mask);
            GPUImageMultiplyBlendFilter multiplyblend = new GPUImageMultiplyBlendFilter();
            multiplyblend.baseFilter = vignette;
            multiplyblend.blendFilter = mask;
            filters.add(multiplyblend);
            brightness = new GPUImageBrightnessFilter();
            brightness.setBrightness(0.18F);
            filters.add(brightness);
            contrast = new GPUImageContrastFilter();
            contrast.setContrast(1.07F);
            filters.add(contrast);
            filters.add(new GPUImageFilterNewBlend());
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.fleetingtime_color_curve));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(0.61F);
            filters.add(tonecurve);
            GPUImageNormalBlendFilter normalblend = new GPUImageNormalBlendFilter();
            normalblend.baseFilter = contrast;
            normalblend.blendFilter = tonecurve;
            filters.add(normalblend);
            filters.add(new GPUImageFilterNewBlend());
            gradienttwoinputfilter = CompositeFilter.createGradientMapFilterFromResource(context,GPUImageGradientMapAlphaFilter.class,R.drawable.fleetingtimegradientmap, 0.2F);
            filters.add(gradienttwoinputfilter);
            GPUImageNormalBlendFilter gradientblend = new GPUImageNormalBlendFilter();
            gradientblend.baseFilter = normalblend;
            gradientblend.blendFilter = gradienttwoinputfilter;
            filters.add(gradientblend);
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // YEARS, like JUNO, CREMA, REYES, LINHOF, LARK, CITYLIGHT and ELEGANT below, adds one
        // GPUImageColorSpaceFilter fed by an asset image and leaves the 0.4 sharpen in temp. These
        // cases differ only in the map file.
        case YEARS:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/cl_sl_vi_ad_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // INKWELL hue-blends against an asset and applies an alpha curve, then two
        // contrast/brightness map stages with arguments 10 and 92, then screen and overlay
        // textures. The same two map images appear again in DUSK, COLORMAP, MUMU, HIGHCONTRASTGRAY
        // and RISE2 with other arguments.
        case INKWELL:
            filters.add(CompositeFilter.createHueBlendFilter(context,GPUImageHueBlendFilter.class,"filter/blackwhitestyle_hue3_v10.png"));
            tonecurve = new GPUImageToneCurveAlphaFilter();
            ((GPUImageToneCurveAlphaFilter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.bws_cc7_v10));
            filters.add(tonecurve);
            filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/bmapfix.png", 10));
            filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/cmap301.png", 92));
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageScreenBlendFilter.class,"filter/bws_sb9_10_v10.png"));
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageOverlayBlendFilter.class,"filter/bws_blackboard.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case JUNO:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/ins_juno_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // DUSK reassigns tonecurve for its second curve. Both curves stay in the list because each
        // is added before the variable is overwritten.
        case DUSK:
            filters.add(CompositeFilter.createContrastFilterFromAsset(context, GPUImageContrastBrightnessVer2Filter.class,"filter/cmap301.png", 21));
            filters.add(CompositeFilter.createGradientMapFilterFromAsset(context,GPUImageGradientMapAlphaFilter.class,"filter/duskgradientmap1.png"));
            tonecurve=new GPUImageToneCurveVer2Filter();
             ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.dusk_cc25_0122));
            filters.add(tonecurve);
            tonecurve=new GPUImageToneCurveVer2Filter();
            ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.dusk_cc28_0122));
           filters.add(tonecurve);
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // Each CompositeFilter N-input helper is called with one asset path fewer than N, so the
        // five-input MAYPAIR stage receives four images. The three-, four- and six-input calls
        // below keep the same count.
        case MAYPAIR:
            filters.add(CompositeFilter.createFiveInputFilter(context,GPUImageMayPairFilter.class, "filter/ins_maypair_glowfield.png","filter/ins_maypair_overlaymap100.png","filter/ins_maypair_coloroverlay.png","filter/ins_maypair_colorgradient.png"));
            temp = new GPUImageSharpenFilter();
                ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
       case VALENCIA:
            filters.add(CompositeFilter.createThreeInputFilter(context,GPUImageValenciaFilter.class, "filter/valenciamap.png","filter/valenciagradientmap.png"));
            temp = new GPUImageSharpenFilter();
                ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // PERPETUA follows its color-space map with a three-input line-map stage that uses an
        // overlay asset and the shared vignette asset.
        case PERPETUA:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class, "filter/cl_sl_vi_perpetua_map.png"));
            filters.add(CompositeFilter.createThreeInputFilter(context, GPUImageLineMapFilter.class,"filter/cl_sl_vi_perpetua_overlay_map.png", "filter/ins_vignette_map.png"));
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // LUDWIG and SLUMBER differ only in the color-space map. Both follow it with a Y-map stage
        // on the same vignette asset that PERPETUA also uses.
        case LUDWIG:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class, "filter/cl_sl_vi_ld_map.png"));
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageYMapFilter.class, "filter/ins_vignette_map.png"));
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case SLUMBER:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class, "filter/cl_sl_vi_map.png"));
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageYMapFilter.class, "filter/ins_vignette_map.png"));
            temp = new GPUImageSharpenFilter();
            ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case SUTRO:
        	filters.add(CompositeFilter.createSixInputFilter(context,GPUImageSutroFilter.class,"filter/vignettemap.png","filter/sutrometal.png","filter/softlight.png","filter/sutroedgeburn.png","filter/sutrocurves.png"));
        	temp = new GPUImageSharpenFilter();
        	((GPUImageSharpenFilter)temp).setSharpness(0.4F);
        	break;
        case CREMA:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/cl_sl_vi_cr_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case REYES:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/ins_reyes_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case LINHOF:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/linhofmap.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case LARK:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/ins_lark_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // SHARPEN builds the Hudson1 four-input stage from three assets and then the same 0.4
        // sharpen that closes the cases around it.
        case SHARPEN:
            filters.add(CompositeFilter.createFourInputFilter(context,GPUImageHudson1Filter.class, "filter/hudsonbackground1.png","filter/overlaymap1.png", "filter/hudsonmap1.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case CITYLIGHT:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class,"filter/city_light_map.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // With a bitmap, three optional-colors stages lead the chain, and a 0.4 sharpen is
        // appended by the shared add. Without a bitmap, the case leaves through break buildChain.
        // At that point temp still holds the magenta-saturation stage that was already added, so a
        // plain break would add that same object a second time.
        case MOJITO:
            if (bitmap != null)
            {
                 filters.add(new GPUImageOptionalColorsFilter(9, 0, -7, 13, -4, 1));
                 filters.add(new GPUImageOptionalColorsFilter(8, 0, -5, -3, -9, 3));
                 filters.add(new GPUImageOptionalColorsFilter(7, 0, 100, 4, -58, 5));
            }

            tonecurve = new GPUImageToneCurveVer2Filter();
             ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.mojito_cc_0122));
            filters.add(tonecurve);
            temp = new GPUImageRGBCMYKSaturationFilter();
            ((GPUImageRGBCMYKSaturationFilter)temp).setMagentaSaturation(1.14F);
            filters.add(temp);
            filters.add( CompositeFilter.createSoftLightFilterFromAsset(context,GPUImageSoftLightAlphaBlendFilter.class,"filter/mojito_sl_0122.png", 1.0F));

            if (bitmap != null)
            {
                 temp = new GPUImageSharpenFilter();
                 ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
                 break;
            }
            break buildChain;
        // COLORMAP reuses temp for four stages, adding each one immediately, and keeps only the
        // final 0.4 sharpen in temp for the shared add. Between them, a brightness-keeping color
        // balance uses the bare stage added just before it as its baseFilter and three decoded
        // drawables as its maps.
        case COLORMAP:
        {
            tonecurve = new GPUImageToneCurveVer2Filter();
             ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.cp_curve2));
            filters.add(tonecurve);
            temp = new GPUImageRGBCMYKHueVer2Filter(0.0F, -31.0F, 0.0F);
            filters.add(temp);
            temp = new GPUImageRGBCMYKSaturationFilter(1.0F, 1.61F);
            filters.add(temp);
            temp = new GPUImageRGBCMYKBrightnessFilter(0.0F, 36.0F);
             filters.add(temp);
            colorbalance = new GPUImageFilterNewBlend();
             filters.add(colorbalance);
            GPUImageColorBalanceKeepBrightnessFilter colorBalanceFilter = new GPUImageColorBalanceKeepBrightnessFilter(3, 2, 3, 16, -4, -16, 9, 5, -4);
            colorBalanceFilter.baseFilter = colorbalance;
             colorBalanceFilter.setColorBalanceMaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.cb_mapb0),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.cb_map_1),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.cb_mapb2));
            filters.add(colorBalanceFilter);
            temp = new GPUImageSaturationVer3Filter();
             ((GPUImageSaturationVer3Filter)temp).setSaturation(0.05F);
            filters.add(temp);
            filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/bmapfix.png", 6));
            filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/cmap301.png", 86));
            tonecurve = new GPUImageToneCurveVer2Filter();
             ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.cp_curve3));
            filters.add(tonecurve);
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // MUMU applies two contrast/brightness maps (-10 and 13) and three curves.
        case    MUMU: {
        	filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/bmapfix.png", -10));
            filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/cmap301.png", 13));
            tonecurve = new GPUImageToneCurveVer2Filter();
           ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.mm_curve1));
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveVer2Filter();
          ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.mm_curve4));
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveVer2Filter();
          ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.mm_curve5));
            filters.add(tonecurve);

        // With a bitmap, four optional-colors stages and a sharpen follow. Without one, the case
        // ends through break buildChain because temp is still null here, and a plain break would
        // append null.
        if (bitmap != null)
        {
             filters.add(new GPUImageOptionalColorsFilter(9, 0, 0, 0, -2, -1));
             filters.add(new GPUImageOptionalColorsFilter(8, 0, -2, 0, 3, 0));
             filters.add(new GPUImageOptionalColorsFilter(3, 0, 0, 0, -21, 1));
             filters.add(new GPUImageOptionalColorsFilter(2, 0, -5, 0, 0, -1));
             temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
             break;
        }

        break buildChain;
        }
        // HIGHCONTRASTGRAY converts to grayscale, applies contrast map 70, then two curves opened
        // through EncryPictureMethod.openDecryptedRawResource instead of openRawResource, and
        // finally a noise soft light at 1.0.
        case HIGHCONTRASTGRAY:
        	filters.add(new GPUImageGrayscaleFilter());
        	filters.add(CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/cmap301.png", 70));
        	tonecurve = new GPUImageToneCurveVer2Filter();
          ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.hcg_curve2b));
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveVer2Filter();
          ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.hcg_curve3b));
            filters.add(tonecurve);
        	filters.add(CompositeFilter.createSoftLightFilterFromAsset(context,GPUImageSoftLightAlphaBlendFilter.class,"filter/hcg_noise1.png",1.0F));
        	temp = new GPUImageSharpenFilter();
        	((GPUImageSharpenFilter)temp).setSharpness(0.4F);
        	break;
        case AFTERGLOW:
            filters.add(CompositeFilter.createSixInputFilter(context,GPUImageEarlyBird1Filter.class, "filter/earlybirdcurves.png","filter/earlybirdoverlaymap.png", "filter/vignettemap.png","filter/earlybirdblowout.png", "filter/earlybirdmap.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);

            break;
        case ELEGANT:
        	filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageColorSpaceFilter.class, "filter/elegant_map.png"));
        	temp = new GPUImageSharpenFilter();
        	((GPUImageSharpenFilter)temp).setSharpness(0.4F);
        	break;
        // TIMEMACHINE alternates soft-light masks and full-alpha curves, then adds vibrance 0.04
        // and a screen texture before the closing 0.4 sharpen.
        case TIMEMACHINE:
        {
            filters.add(CompositeFilter.createSoftLightFilterFromResource(context, GPUImageSoftLightAlphaBlendFilter.class,R.drawable.timemachine_innermask1_70_12_11));
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.timemachine_color_curve19_12_11));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            filters.add(CompositeFilter.createSoftLightFilterFromResource(context, GPUImageSoftLightAlphaBlendFilter.class,R.drawable.timemachine_innermask2_12_11));
            GPUImageToneCurveAlphaVer2Filter secondCurve = new GPUImageToneCurveAlphaVer2Filter();
            secondCurve.loadCurve(context.getResources().openRawResource(R.raw.timemachine_color_curve17_12_11));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(secondCurve);
            temp = new GPUImageNaturalSaturationFilter();
             ((GPUImageNaturalSaturationFilter)temp).setVibrance(0.04F);
            filters.add(temp);
            filters.add(CompositeFilter.createTwoInputFilterFromResource(context, GPUImageScreenBlendFilter.class,R.drawable.timemachine_innermask3_80_4_29));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        }
        // POLISH stacks three full-alpha curves after an overlay texture. Its closing temp sharpen
        // is 0.5, the only one in createFilter that is not 0.4.
        case POLISH:
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageOverlayBlendFilter.class, "filter/years_innermask60.png"));
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.years_color_curve15_12_11));
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.years_color_curve15c_12_11));
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.years_color_curve14_12_11));
             ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.5F);
            break;
        // BLACKWHITESTYLE converts to grayscale, then applies an alpha curve, brightness 0.05 and
        // contrast 1.36, then screen and overlay textures.
        case BLACKWHITESTYLE:
            filters.add(new GPUImageGrayscaleFilter());
            tonecurve = new GPUImageToneCurveAlphaFilter();
             ((GPUImageToneCurveAlphaFilter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.blackwhitestyle_color_curve));
            filters.add(tonecurve);
            brightness = new GPUImageBrightnessFilter();
             brightness.setBrightness(0.05F);
            filters.add(brightness);
            contrast = new GPUImageContrastFilter();
             contrast.setContrast(1.36F);
            filters.add(contrast);
            filters.add(CompositeFilter.createTwoInputFilterFromResource(context, GPUImageScreenBlendFilter.class,R.drawable.blackwhitestyleoverlaymap1));
            filters.add(CompositeFilter.createTwoInputFilterFromResource(context, GPUImageOverlayBlendFilter.class,R.drawable.blackwhitestyleoverlaymap2));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case XPROII:
            filters.add(CompositeFilter.createThreeInputFilter(context,GPUImageLofiFilter.class, "filter/lomomap.png", "filter/vignette_lomomap.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case HEFE:
            filters.add(CompositeFilter.createSixInputFilter(context,GPUImageHefeFilter.class, "filter/edgeburn.png","filter/hefemap9.png", "filter/hefegradientmap.png","filter/hefesoftlight.png", "filter/hefemetal256.png"));
            temp = new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        case RISE:
            filters.add(CompositeFilter.createFourInputFilter(context,GPUImageRiseFilter.class, "filter/blackboard256.png","filter/overlaymap1.png", "filter/risemap.png"));
            temp= new GPUImageSharpenFilter();
             ((GPUImageSharpenFilter)temp).setSharpness(0.4F);
            break;
        // RISE2 repeats RISE's four-input stage but closes with a contrast/brightness map stage
        // (argument -10) in temp instead of a sharpen.
        case RISE2:
            filters.add(CompositeFilter.createFourInputFilter(context,GPUImageRiseFilter.class, "filter/blackboard256.png","filter/overlaymap1.png", "filter/risemap.png"));
            temp= CompositeFilter.createContrastFilterFromAsset(context,GPUImageContrastBrightnessVer2Filter.class,"filter/bmapfix.png", -10);
            break;
        // From SINGLECHANNEL through MIRROR, each case builds one stage in temp with nothing
        // before it, so apart from the tuning stages the chain is that single filter.
        case SINGLECHANNEL:
        	temp=new GPUImageSingleChannelFilter();
        	break;
        case CARTOONSKETCH:
        	// Cartoon, mosaic and dermabrasion read imageWidth and imageHeight as they stand at
        	// this call, so stale or unset sizes reach these stages unchanged.
        	temp=new GPUImageCartoonFilter(imageWidth, imageHeight);
        	break;
        case  MOSAIC:
        	temp=new GPUImageMosaicFilter(imageWidth, imageHeight);
        	break;
        case MAGIC_MIRROR:
        	temp=new GPUImageMagicMirrorFilter();
        	break;
        case DERMABRASION_SIMPLIFIED:
        	temp=new RCGPUImageDermabrasionSimpleFilter(imageWidth, imageHeight);
        	((RCGPUImageDermabrasionSimpleFilter)temp).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/paraarray.png"));
        	break;
        case COOLWARM:
          temp=new 	GPUImageCoolWarmFilter();
            break;
        case MIRROR:
            temp= new GPUImageMirrorFilter((byte) 0);
            break;
        // The R cases open with addSharpenFilter's 0.3 sharpen at the head of the chain, not a 0.4
        // sharpen at the end, and read their curves through openDecryptedRawResource. R001 adds a
        // half-alpha curve and leaves a second, full-alpha curve in temp.
        case R001:
        	addSharpenFilter(filters);
        	tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r001c9b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(0.5F);
            filters.add(tonecurve);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r001c10b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        case R101:
        	addSharpenFilter(filters);
            // R101, R401, R501, R302 and R303 each consist of the head sharpen plus a single curve
            // in temp, at alpha 1.0 or 0.5.
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r101c8b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        // On models matching the tested text, R201 skips the natural-saturation stage and sets the
        // Ver3 saturation to 0.1. Elsewhere it adds natural saturation 30 with its table bitmap
        // and lowers the Ver3 saturation to 0.05. Either way the saturation stage is added, and
        // the second curve goes in temp.
        case R201:
        {
        	addSharpenFilter(filters);
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r201c1b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            GPUImageSaturationVer3Filter saturation=new GPUImageSaturationVer3Filter();
            if(model.contains("MI 3")){
            	saturation.setSaturation(0.1F);
            }else{
            	colorbalance=new GPUImageNaturalSaturationVer4Filter(30);
            	((GPUImageNaturalSaturationVer4Filter)colorbalance).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/naturalsaturationtableb.png"));
            	filters.add(colorbalance);
            	saturation.setSaturation(0.05F);
            }
            filters.add(saturation);
            temp=new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r201c2b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        }
        // R301 takes the same device branch as R201 and then adds two more curves, the last of
        // which is left in temp.
        case R301:
        {
        	addSharpenFilter(filters);
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r301c1b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            GPUImageSaturationVer3Filter saturation=new GPUImageSaturationVer3Filter();
            if(model.contains("MI 3")){
            	saturation.setSaturation(0.1F);
            }else{
            	colorbalance=new GPUImageNaturalSaturationVer4Filter(30);
            	((GPUImageNaturalSaturationVer4Filter)colorbalance).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/naturalsaturationtableb.png"));
            	filters.add(colorbalance);
            	saturation.setSaturation(0.05F);
            }
            filters.add(saturation);
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r301c2b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            temp=new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r301c3b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        }
        case R401:
        	addSharpenFilter(filters);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r401c6b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(0.5F);
        	break;
        case R501:
        	addSharpenFilter(filters);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r501c7b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        // R901 picks its desaturating stage by device: Ver3 saturation -0.4 on matching models,
        // otherwise natural saturation -50 with its table. Grayscale is then added directly, and a
        // half-alpha curve is left in temp.
        case R901:
        	addSharpenFilter(filters);
            if(model.contains("MI 3")){
            	colorbalance=new GPUImageSaturationVer3Filter(-0.4F);
            }else{
            	colorbalance=new GPUImageNaturalSaturationVer4Filter(-50);
            	((GPUImageNaturalSaturationVer4Filter) colorbalance).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/naturalsaturationtableb.png"));
            }
            filters.add(colorbalance);
            temp=new GPUImageGrayscaleFilter();
            filters.add(temp);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r901c5b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(0.5F);
        	break;
        // R102 uses the same device switch as R901 with -0.27 or -30, has no grayscale stage, and
        // leaves a half-alpha curve in temp.
        case R102:
        	addSharpenFilter(filters);
            if(model.contains("MI 3")){
            	colorbalance=new GPUImageSaturationVer3Filter(-0.27F);
            }else{
            	colorbalance=new GPUImageNaturalSaturationVer4Filter(-30);
            	((GPUImageNaturalSaturationVer4Filter) colorbalance).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/naturalsaturationtableb.png"));
            }
            filters.add(colorbalance);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r102c8b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(0.5F);
        	break;
        // The overlay stage is built directly, with its bitmap and alpha 0.3 set here, while the
        // closing 0.3 soft light comes from CompositeFilter and is left in temp.
        case R202:
        {
        	addSharpenFilter(filters);
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r202c3b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            GPUImageOverlayBlendFilter overlay=new GPUImageOverlayBlendFilter();
            overlay.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/r202cf1.png"));
            overlay.setAlpha(0.3F);
            filters.add(overlay);
            temp=CompositeFilter.createSoftLightFilterFromAsset(context,GPUImageSoftLightAlphaBlendFilter.class,"filter/r202cf2.png", 0.3F);
        	break;
        }
        case R302:
        	addSharpenFilter(filters);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r302c6b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(0.5F);
        	break;
        // R402 adds a full-alpha curve and two overlay textures and leaves a normal-blend texture
        // stage in temp.
        case R402:
        	addSharpenFilter(filters);
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r402c4b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageOverlayBlendFilter.class,"filter/r402cf2.png"));
            filters.add(CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageOverlayBlendFilter.class,"filter/r402cf2c.png"));
            temp=CompositeFilter.createTwoInputFilterFromAsset(context, GPUImageNormalBlendFilter.class,"filter/r402gf1.png");
            break;
        case R303:
        	addSharpenFilter(filters);
            temp=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r303c1b));
            ((GPUImageToneCurveAlphaVer2Filter)temp).setAlpha(1.0F);
        	break;
        // Math.random() returns a value in [0,1), so (int)(Math.random()*3) is 0, 1 or 2, and
        // exactly one of the three ifs sets the screen blend's bitmap. For example, 0.72 gives
        // 2.16, which truncates to 2. Two calls with the same type can therefore produce different
        // textures.
        case  C001:
        	temp=new GPUImageScreenBlendVer2Filter();
        	int index=(int)(Math.random()*3);
        	if(index==0){
        	((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c1d01));
        	}
        	if(index==1){
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c1d02));
        	}
        	if(index==2){
             ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c1d03));
        	}
        	break;
        // index is the variable declared under C001. All cases share one switch scope, so it is
        // reassigned here rather than declared again, and C003 does the same.
        case C002:
        	temp=new GPUImageScreenBlendVer2Filter();
        	 index=(int)(Math.random()*3);
        	if(index==0){
        	((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c2d01));
        	}
        	if(index==1){
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c2d02));
        	}
        	if(index==2){
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c2d03));
        	}
        	break;
        case C003:
        	temp=new GPUImageScreenBlendVer2Filter();
        	 index=(int)(Math.random()*3);
        	if(index==0){
        	((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c3d01));
        	}
        	if(index==1){
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c3d02));
        	}
        	if(index==2){
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c3d03));
        	}
        	break;
        // C004 uses the R402 curve resource, followed by one fixed screen-blend texture in temp.
        case C004:
            tonecurve=new GPUImageToneCurveAlphaVer2Filter();
        	((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r402c4b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
        	temp=new GPUImageScreenBlendVer2Filter();
            ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0042));
        	break;
        // R000 is only the head sharpen. temp is null here, which is why this case exits through
        // break buildChain.
        case R000:
        	addSharpenFilter(filters);
        	break buildChain;
        // After a curve and a brightness-keeping color balance whose baseFilter is that curve,
        // non-matching devices get six optional-colors stages. Five are added directly and the
        // sixth is left in temp for the shared add.
        case LIUSANGEN_JIAJIA:
            tonecurve=new GPUImageToneCurveVer2Filter();
        	((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.jiajia_curvesb));
        	filters.add(tonecurve);
            temp= new GPUImageColorBalanceKeepBrightnessFilter(0,0,4,0, 0, 0, -5, 0, 0);
            ((GPUImageColorBalanceKeepBrightnessFilter)temp).setColorBalanceMaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_mapb0.png"),
                    EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_map_1.png"),
                    EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_mapb2.png"));
            ((GPUImageColorBalanceKeepBrightnessFilter) temp).baseFilter = tonecurve;
            filters.add(temp);
            if(!model.contains("MI 3")){
                temp=new GPUImageOptionalColorsFilter(1,1,-100,-2,-5,-20);
                filters.add(temp);
                temp=new GPUImageOptionalColorsFilter(2,1,-10,0,0,-35);
                filters.add(temp);
                temp=new GPUImageOptionalColorsFilter(3,1,100,-100,-100,15);
                filters.add(temp);
                temp=new GPUImageOptionalColorsFilter(4,1,10,0,0,0);
                filters.add(temp);
                temp=new GPUImageOptionalColorsFilter(8,1,0,0,3,-8);
                filters.add(temp);
                temp=new GPUImageOptionalColorsFilter(9,1,-4,-2,0,0);
                break;
            }
        	// On matching models, this exit is taken while temp still holds the color balance that
        	// was already added, and a plain break would add it again.
        	break buildChain;
        // A100 adds natural saturation from the no-argument constructor with the plain table asset
        // and calls resetRatio(). On models matching its tested text, the three RGBCMYK stages are
        // skipped.
        case A100:
        	colorbalance=new GPUImageNaturalSaturationVer4Filter();
        	((GPUImageNaturalSaturationVer4Filter) colorbalance).setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/naturalsaturationtable.png"));
        	((GPUImageNaturalSaturationVer4Filter) colorbalance).resetRatio();
        	filters.add(colorbalance);
        	if (!(model.contains("MI 1SC"))) {
				temp = new GPUImageRGBCMYKBrightnessFilter(-11.0F, 21.0F);
				filters.add(temp);
				temp = new GPUImageRGBCMYKSaturationFilter(1.05F, 0.72F);
				filters.add(temp);
				temp = new GPUImageRGBCMYKHueVer2Filter(62.0F, 0.0F, -11.0F);
				filters.add(temp);
			}
        	tonecurve=new GPUImageToneCurveVer2Filter();
            ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(context.getResources().openRawResource(R.raw.a100_c1));
        	filters.add(tonecurve);
        	temp=new GPUImageColorBalanceKeepBrightnessFilter(0,0,0,3,0,0,11,0,0);
        	((GPUImageColorBalanceKeepBrightnessFilter)temp).setColorBalanceMaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_mapb0.png"),
                    EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_map_1.png"),
                    EnCryPictureUseAssets.decryptBitmapFromAssets(context, "filter/cb_mapb2.png"));
        	 ((GPUImageColorBalanceKeepBrightnessFilter) temp).baseFilter = tonecurve;
        	 filters.add(temp);
        	// The last color balance was added directly, so this case also uses break buildChain
        	// to avoid a duplicate entry.
        	break buildChain;
        // C006 applies R201's two curve resources without sharpen or saturation, then picks one of
        // three screen textures at random, in the same 0-to-2 way as C001.
        case C006:
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r201c1b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            tonecurve = new GPUImageToneCurveAlphaVer2Filter();
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.r201c2b));
            ((GPUImageToneCurveAlphaVer2Filter)tonecurve).setAlpha(1.0F);
            filters.add(tonecurve);
            temp = new GPUImageScreenBlendVer2Filter();
            int r = (int)(Math.random()*3);
            if (r == 0)
                ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0061));
            if (r == 1) {
                ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0062));
            }
            if (r == 2){
                ((GPUImageScreenBlendVer2Filter)temp).setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0063));
            }
            break;
        // KAICHENG adds three optional-colors stages only on non-matching models, then a hue shift
        // and two curves; the second curve stays in temp.
        case KAICHENG:
        	if(!model.contains("MI 3")){
            temp = new GPUImageOptionalColorsFilter(2, 1, 18, 0, -25, 0);
            filters.add(temp);
            temp = new GPUImageOptionalColorsFilter(3, 1, 66, 16, -60, 0);
            filters.add(temp);
            temp = new GPUImageOptionalColorsFilter(5, 1, 0, 0, -34, 0);
            filters.add(temp);
        	}
            temp=new GPUImageRGBCMYKHueVer2Filter(0.0F, 0.0F, 10.0F);
            filters.add(temp);
            tonecurve = new GPUImageToneCurveVer2Filter();
            ((GPUImageToneCurveVer2Filter)tonecurve).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.kaicheng_curve1b));
            filters.add(tonecurve);
            temp = new GPUImageToneCurveVer2Filter();
            ((GPUImageToneCurveVer2Filter)temp).loadCurve(EncryPictureMethod.openDecryptedRawResource(context, R.raw.kaicheng_curve2b));
            break;
        // Types with no case of their own get a bare GPUImageFilterNewBlend as their only stage.
        // This includes every type handled only by createOldFilter.
        default:
            temp = new GPUImageFilterNewBlend();
            break;
        }
        // Reached only through a plain break. Every case that breaks this way has assigned temp
        // before doing so, so this add never receives null.
        filters.add(temp);
        }
        // Runs after every case, including those that left through break buildChain, so sticker
        // stages always come last. A null sticker type from getStickerType would make
        // applyTuning's switch throw NullPointerException.
        applyTuning(filters, GPUImageTuningParameter.getStickerType());
        return new GPUImageFilterGroupNewBlend(filters);
    }

    /**
     * Builds an adjustment chain whose first stage is always one GPUImageInsFineTuneFilter. Each
     * active flag copies its value into that filter, and inactive flags leave the matching setter
     * uncalled. Optional stages follow in a fixed order: highlight, shadow, sharpen, drakCorner
     * vignette, exposure, horizontal then vertical perspective, smoothing or edge sharpening, and
     * 2D rotation. This method neither reads the Context nor adds sticker stages.
     */
    public static GPUImageFilterNew createFineTuningFilter(FineTuningParam fineTuningParam)
    {
        GPUImageGaussianBlurVer2Filter blur1 = null;
        GPUImageGaussianBlurVer2Filter blur2 = null;
        GPUImageTiltShiftOnlyFilter gpuGaussBlurFilter = null;
        GPUImageSelectiveFilter selectiveFilter = null;
        GPUImageVignetteFilter vignetteFilter = null;
        PointF[] rotateCoordinates = null;
        GPUImageFilterNewBlend _2ndfilter = null;
        List<GPUImageFilterNewBlend> filters = new LinkedList();

        GPUImageInsFineTuneFilter finetunefilter = new GPUImageInsFineTuneFilter();

        if (fineTuningParam.brightnessActive)
        {
            finetunefilter.setBrightness(fineTuningParam.brightness);
        }
        if (fineTuningParam.contrastActive)
        {
            finetunefilter.setContrast(fineTuningParam.contrast);
        }
        if (fineTuningParam.saturationActive)
        {
            finetunefilter.setSaturation(fineTuningParam.saturation);
        }
        if (fineTuningParam.colorTempActive)
        {
            finetunefilter.setColorTemp(fineTuningParam.colorTemp);
        }
        if (fineTuningParam.fadeActive)
        {
            finetunefilter.setFade(fineTuningParam.fade);
        }
        if (fineTuningParam.lightShadowActive)
        {
            finetunefilter.setLightShadow(fineTuningParam.lightShadow);
        }
        // One flag drives two settings here: hue level and shadow color balance. The vignette flag
        // below likewise sets both a level and a settings object.
        if (fineTuningParam.hueActive)
        {
            finetunefilter.setHueLevel(fineTuningParam.hueLevel);
            finetunefilter.setColorBalanceShadows(fineTuningParam.colorBalanceShadows);
        }
        if (fineTuningParam.vignetteActive)
        {
            finetunefilter.setVignetteLevel(fineTuningParam.vignetteLevel);
            finetunefilter.setVignetteSettings(fineTuningParam.vignetteSettings);
        }
        filters.add(finetunefilter);

        if (fineTuningParam.highlightActive)
        {
            filters.add(new GPUImageHighlightFilter(fineTuningParam.highlight));
        }
        if (fineTuningParam.shadowActive)
        {
            filters.add(new GPUImageShadowFilter(fineTuningParam.shadow));
        }

        if (fineTuningParam.sharpenActive)
        {
            filters.add(new GPUImageSharpenFilter(fineTuningParam.sharpen));
        }
        // Only the vignette end comes from drakCorner; the start is fixed at 0.3.
        if (fineTuningParam.drakCornerActive)
        {
            vignetteFilter = new GPUImageVignetteFilter();
            vignetteFilter.setVignetteStart(0.3f);
            vignetteFilter.setVignetteEnd(fineTuningParam.drakCorner);
            filters.add(vignetteFilter);
        }
        if (fineTuningParam.exposureActive)
        {
            filters.add(new GPUImageExposureFilter(fineTuningParam.exposure));
        }
        // The corner formula is centred on 1. At exactly 1 the corners form the unit square
        // (0,0),(1,0),(1,1),(0,1), and the else branch gives that same square at 1, so the two
        // branches meet there. Above 1, the x=1 corners move outward: 1.2 gives (1.2,-0.2) and
        // (1.2,1.2). Below 1, the x=0 corners move: 0.8 gives (-0.2,-0.2) and (-0.2,1.2).
        if (fineTuningParam.rotate3dHorizontalActive)
        {
            rotateCoordinates = new PointF[4];
            if (fineTuningParam.rotate3dHorizontal >= 1)
            {
                rotateCoordinates[0] = new PointF(0, 0);
                rotateCoordinates[1] = new PointF(fineTuningParam.rotate3dHorizontal, 1 - fineTuningParam.rotate3dHorizontal);
                rotateCoordinates[2] = new PointF(fineTuningParam.rotate3dHorizontal, fineTuningParam.rotate3dHorizontal);
                rotateCoordinates[3] = new PointF(0, 1);
            } else
            {
                rotateCoordinates[0] = new PointF(fineTuningParam.rotate3dHorizontal - 1, fineTuningParam.rotate3dHorizontal - 1);
                rotateCoordinates[1] = new PointF(1, 0);
                rotateCoordinates[2] = new PointF(1, 1);
                rotateCoordinates[3] = new PointF(fineTuningParam.rotate3dHorizontal - 1, 2 - fineTuningParam.rotate3dHorizontal);
            }
            filters.add(new GPUImagePerspectiveTransVer3Filter(rotateCoordinates));
        }
        // Uses the same corner formula as the horizontal case. The perspective stage sits between
        // GPUImageRotateFilter(1) and GPUImageRotateFilter(0), so it works on the output of the
        // first and feeds the second.
        if (fineTuningParam.rotate3dVerticalActive)
        {
            rotateCoordinates = new PointF[4];
            if (fineTuningParam.rotate3dVertical >= 1)
            {
                rotateCoordinates[0] = new PointF(0, 0);
                rotateCoordinates[1] = new PointF(fineTuningParam.rotate3dVertical, 1 - fineTuningParam.rotate3dVertical);
                rotateCoordinates[2] = new PointF(fineTuningParam.rotate3dVertical, fineTuningParam.rotate3dVertical);
                rotateCoordinates[3] = new PointF(0, 1);
            } else
            {
                rotateCoordinates[0] = new PointF(fineTuningParam.rotate3dVertical - 1, fineTuningParam.rotate3dVertical - 1);
                rotateCoordinates[1] = new PointF(1, 0);
                rotateCoordinates[2] = new PointF(1, 1);
                rotateCoordinates[3] = new PointF(fineTuningParam.rotate3dVertical - 1, 2 - fineTuningParam.rotate3dVertical);
            }
            filters.add(new GPUImageRotateFilter(1));
            filters.add(new GPUImagePerspectiveTransVer3Filter(rotateCoordinates));
            filters.add(new GPUImageRotateFilter(0));
        }
        // Smoothing and edge sharpening exclude each other, and when both flags are set neither
        // block runs. The bare stage added before the blurs is the tilt-shift base, and blur2 is
        // its blend input. The focus band is skinSmoothness ± 0.15 × skinSmoothnessRadius; for
        // example 0.5 and 1.0 give top 0.35 and bottom 0.65.
        if (fineTuningParam.smoothActive && (!fineTuningParam.sharpenEdgeActive))
        {
            _2ndfilter = new GPUImageFilterNewBlend();
            filters.add(_2ndfilter);

            blur1 = new GPUImageGaussianBlurVer2Filter(imageWidth, imageHeight, 0);
            filters.add(blur1);
            blur2 = new GPUImageGaussianBlurVer2Filter(imageWidth, imageHeight, 1);
            filters.add(blur2);
            gpuGaussBlurFilter = new GPUImageTiltShiftOnlyFilter();
            gpuGaussBlurFilter.setFocusFallOffRate(0.3f);
            gpuGaussBlurFilter.baseFilter = _2ndfilter;
            gpuGaussBlurFilter.blendFilter = blur2;

            gpuGaussBlurFilter.setTopFocusLevel(fineTuningParam.skinSmoothness - fineTuningParam.skinSmoothnessRadius * 0.15f);
            gpuGaussBlurFilter.setBottomFocusLevel(fineTuningParam.skinSmoothness + fineTuningParam.skinSmoothnessRadius * 0.15f);
            filters.add(gpuGaussBlurFilter);
        }
        // redBalance and greenBalance become the x and y of the excluded circle's centre, and
        // blueBalance b sets both sizes: blur size (200b+40)/320 and radius (200b+60)/320. So b=0
        // gives 0.125 and 0.1875, and b=0.5 gives 0.4375 and 0.5. The radius always exceeds the
        // blur size by 20/320 = 0.0625.
        if (fineTuningParam.sharpenEdgeActive && (!fineTuningParam.smoothActive))
        {
            _2ndfilter = new GPUImageFilterNewBlend();
            filters.add(_2ndfilter);
            blur1 = new GPUImageGaussianBlurVer2Filter(imageWidth, imageHeight, 0);
            filters.add(blur1);
            blur2 = new GPUImageGaussianBlurVer2Filter(imageWidth, imageHeight, 1);
            filters.add(blur2);
            selectiveFilter = new GPUImageSelectiveFilter();
            PointF balance = new PointF();
            balance.set(fineTuningParam.redBalance, fineTuningParam.greenBalance);

            selectiveFilter.setExcludeCirclePoint(balance);
            selectiveFilter.setExcludeBlurSize((fineTuningParam.blueBalance * 200.0F + 40.0F) / 320.0F);
            selectiveFilter.setExcludeCircleRadius((fineTuningParam.blueBalance * 200.0F + 60.0F) / 320.0F);
            selectiveFilter.baseFilter = _2ndfilter;
            selectiveFilter.blendFilter = blur2;

            filters.add(selectiveFilter);
        }
        // Rotation is the last fine-tuning stage and is built with the current imageWidth and
        // imageHeight.
        if (fineTuningParam.rotateActive)
        {
            filters.add(new GPUImage2DRotateFilter(fineTuningParam.rotate, imageWidth, imageHeight));
        }
        return new GPUImageFilterGroupNewBlend(filters);
    }

    /**
     * Maps a FilterType to a GPUImageFilterOld group for the older pipeline. AMARO, F1977 and
     * NASHVILLE become one-stage groups, and EARLYBIRD and TOASTOR chain two custom stages.
     * EARLYBIRD, TOASTOR, HUDSON and WALDEN end with a 0.4 GPUImageSharpenFilterOld.
     */
    public static GPUImageFilterOld createOldFilter(FilterType type)
    {
        GPUImageFilterOld filter = null;
        switch (type)
        {
        case AMARO:
            List<GPUImageFilterOld> amaroFilters = new LinkedList();
            amaroFilters.add(new GPUImageAmaroFilter());
            filter = new GPUImageFilterGroupOld(amaroFilters);
            break;
        case F1977:
            List<GPUImageFilterOld> _1977Filters = new LinkedList();
            _1977Filters.add(new GPUImage1977Filter());
            filter = new GPUImageFilterGroupOld(_1977Filters);
            break;
        case EARLYBIRD:
            GPUImageEarlyBirdFilter earlybird = new GPUImageEarlyBirdFilter();
            GPUImageEarlyBirdFilter2 earlybird2 = new GPUImageEarlyBirdFilter2();
            GPUImageSharpenFilterOld sharpenfilter3 = new GPUImageSharpenFilterOld(0.4f);
            List<GPUImageFilterOld> earlybirdfilters = new LinkedList();
            earlybirdfilters.add(earlybird);
            earlybirdfilters.add(earlybird2);
            earlybirdfilters.add(sharpenfilter3);
            filter = new GPUImageFilterGroupOld(earlybirdfilters);
            break;
        case HUDSON:
            List<GPUImageFilterOld> filters = new LinkedList();
            filters.add(new GPUImageHudsonFilter());
            filters.add(new GPUImageSharpenFilterOld(0.4f));
            filter = new GPUImageFilterGroupOld(filters);
            break;
        case NASHVILLE:
            List<GPUImageFilterOld> nashvillefilters = new LinkedList();
            nashvillefilters.add(new GPUImageNashvilleFilter());
            filter = new GPUImageFilterGroupOld(nashvillefilters);
            break;
        case TOASTOR:
            List<GPUImageFilterOld> toastorfilters = new LinkedList();
            GPUImageToastorFilter colorbalancetoastor = new GPUImageToastorFilter();
            GPUImageToastorFilter2 colorbalancetoastor2 = new GPUImageToastorFilter2();
            GPUImageSharpenFilterOld sharpen4Filter = new GPUImageSharpenFilterOld(0.4f);

            toastorfilters.add(colorbalancetoastor);
            toastorfilters.add(colorbalancetoastor2);
            toastorfilters.add(sharpen4Filter);
            filter = new GPUImageFilterGroupOld(toastorfilters);
            break;
        case WALDEN:
            List<GPUImageFilterOld> filters2 = new LinkedList();
            filters2.add(new GPUImageWaldenFilter());
            filters2.add(new GPUImageSharpenFilterOld(0.4f));
            filter = new GPUImageFilterGroupOld(filters2);
            break;
        default:
            break;

        }
        // Any other type leaves filter null and receives a bare GPUImageFilterOld, so the method
        // never returns null.
        return filter == null ? new GPUImageFilterOld() : filter;
    }

    /**
     * Appends a 0.3 sharpen. The R cases call it before adding anything else, so the sharpen
     * precedes their curves.
     */
    private static void addSharpenFilter(List<GPUImageFilterNewBlend> filters)
    {
        GPUImageSharpenFilter sharpenFilter=new GPUImageSharpenFilter();
        sharpenFilter.setSharpness(0.3F);
        filters.add(sharpenFilter);
    }
    /**
     * Appends sticker stages chosen by type to the end of filters. Face-part types get a mask
     * stage, a bare stage and a bottom-texture stage; BACK_GROUND_N gets the bottom-texture stage
     * and a bare stage; other types get nothing from the switch. If
     * GPUImageTuningParameter.isReady() is true, a hat stage is appended afterwards for every
     * type, and face-part types also get an extra bare stage before it.
     */
    private static void applyTuning(List<GPUImageFilterNewBlend> filters, DynamicStickersType type)
    {
    	String model=Build.MODEL;
        GPUImageFilterNewBlend filternew ;

        GPUImageTuningParameter.resetMirrored();
        // flag is read once, after the mirror reset. It decides both the extra bare stage in the
        // face branch and whether the method returns before the hat stage.
        boolean flag = GPUImageTuningParameter.isReady();
        switch (type) {
		case TEARS:
		case FACE_NOSE_A:
		case EYEBROWS_B :
        case EYES_C:
        case EARS_D:
        case CHEEK_E:
        case MOUTH_F:
        case CHIN_G:
        case HAIR_H:
        case HEAD_J:
        case UNDER_CHIN_K:
        case LEFT_CHEEK_L:
        case RIGHT_CHEEK_M:
        case RED_ENVELOPE: {
        	float[] hatRect = new float[4];
            // A missing face_data key yields an empty string, which skips parsing and leaves the
            // tuning vector as getTuningVector returned it.
            String faceData = new CameraSharedPreferences(context).preferences.getString("face_data", "");
            // hat is stored as text and parsed with Integer.valueOf, so non-numeric text throws
            // NumberFormatException, while a missing key parses as 0.
            int hat = Integer.valueOf(new CameraSharedPreferences(context).preferences.getString("hat", "0")).intValue();
            float[] tuningVector = GPUImageTuningParameter.getTuningVector();
            GPUImageTuningParameter.setContext(context);
            GPUImageAddMaskFilter maskFilter = new GPUImageAddMaskFilter();
            maskFilter.setIsOpen(0);
            // isOpen ends as 1 only when hat is above 1 and face_data is non-empty, because the
            // else branch below sets it back to 0. For example, hat "2" with face data gives 1,
            // and hat "1" gives 0.
            if (hat > 1) {
            	maskFilter.setIsOpen(1);
            }
            if (!TextUtils.isEmpty(faceData)) {
            	String[] faceValues = faceData.split(",");
            	// Values are parsed with Float.valueOf and written by position into the array
            	// returned by getTuningVector. Non-numeric text throws NumberFormatException, and
            	// more values than that array holds throws ArrayIndexOutOfBoundsException.
            	for (int i = 0; i < faceValues.length; i++) {
            		if (faceValues[i] != null) {
            			tuningVector[i] = Float.valueOf(faceValues[i]);
            		}
            	}
            }
        	else {
                maskFilter.setIsOpen(0);
			}
        	maskFilter.setIsFlipVertical(0);
        	// Slots 0 and 1 take one minus a sum of two vector entries with the pairs swapped;
        	// slots 2 and 3 copy entries 3 and 2. For example, vector {0.2, 0.1, 0.3, 0.4} gives
        	// {1-0.1-0.4, 1-0.2-0.3, 0.4, 0.3} = {0.5, 0.5, 0.4, 0.3}.
        	hatRect[0] = (1.0F - tuningVector[1] - tuningVector[3]);
        	hatRect[1] = (1.0F - tuningVector[0] - tuningVector[2]);
        	hatRect[2] = tuningVector[3];
        	hatRect[3] = tuningVector[2];
        	maskFilter.setHatRect(hatRect);
        	maskFilter.setRotation(0);

        	// Face-part stages go in this order: mask, bare stage, bottom texture from the
        	// sylb20px drawable, then one more bare stage only when flag is true.
        	filters.add(maskFilter);
        	filternew = new GPUImageFilterNewBlend();
        	filters.add(filternew);
        	GPUImageAddBottomFilter bottomFilter=new GPUImageAddBottomFilter();
        	bottomFilter.setFlipVertical(0);
        	bottomFilter.setRotation(0);
        	bottomFilter.setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sylb20px));
        	filters.add(bottomFilter);
        	if(flag) {
        		filternew = new GPUImageFilterNewBlend();
        		filters.add(filternew);
        	}
        	break;
        }
        // BACK_GROUND_N skips the mask and face data entirely, adding only the bottom texture and
        // a bare stage.
        case BACK_GROUND_N: {
            GPUImageAddBottomFilter backgroundBottomFilter = new GPUImageAddBottomFilter();
            backgroundBottomFilter.setFlipVertical(0);
            backgroundBottomFilter.setRotation(0);
            backgroundBottomFilter.setSecondBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sylb20px));
            filters.add(backgroundBottomFilter);
        	filternew = new GPUImageFilterNewBlend();
            filters.add(filternew);
            break;
        }
        default:
            break;
		}
        // Without ready tuning state the chain ends here. Otherwise a hat stage with open 1,
        // rotation 0 and no vertical flip is appended after whatever the switch added, for any
        // sticker type.
        if (!flag) {
			return;
		}
        GPUImageAddHatFilter hatFilter = new GPUImageAddHatFilter();
        hatFilter.setOpen(1);
        hatFilter.setRotation(0);
        hatFilter.setFlipVertical(0);
        filters.add(hatFilter);
    }
}
