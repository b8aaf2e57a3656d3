/*
 * Handles the reply to an MLS lookup by address for a PublishParamsModel. The JSON is parsed into
 * listing bundles. The model's bundle is then set from the first one, or left as an empty listing
 * bundle. Last, the caller's GetListingCallBack is called.
 */
package com.meltavex.chimesns.android.publish.model;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;

import java.util.ArrayList;
import java.util.List;

public class PublishParamsModel$3
  extends DefaultResponse
{
  final ListingPresenter.GetListingCallBack callBack;
  final PublishParamsModel model;
  
  public PublishParamsModel$3(PublishParamsModel model, ListingPresenter.GetListingCallBack callBack)
  {
    this.model = model;
    this.callBack = callBack;
  }
  
  @Override
  public final void handleObject(INetRequest request, JsonObject response)
  {
    List listings = new ArrayList();
    listings.addAll(PublishParamsParser.parseListingsFromMls(response));
    // When no listings are parsed, an existing bundle is kept. A new empty
    // PublishListingParmBundle is made only when the model had none, so later setters have a
    // bundle to write to.
    if (listings.isEmpty())
    {
      if (this.model.bundle == null) {
        this.model.bundle = new PublishListingParmBundle();
      }
      this.callBack.onGetListingSucceeded(ListingPresenter.GetListingType.GET_LISTING_FROM_MLS_BY_ADDRESS);
      return;
    }
    this.model.bundle = ((PublishParamsBundle)listings.get(0));
    this.callBack.onGetListingFailed();
  }
  
  @Override
  public final void handleResult(INetRequest request, JsonValue value, boolean flag)
  {
    // After the default handling, the callback is always called with the MLS-by-address type.
    super.handleResult(request, value, flag);
    this.callBack.onGetListingSucceeded(ListingPresenter.GetListingType.GET_LISTING_FROM_MLS_BY_ADDRESS);
  }
}
