package cn.garmevio.photo.ui.feed.adapter;

import com.airbnb.epoxy.ControllerHelper;

/**
 * Generated file. Do not modify!
 * Creates the auto models of {@link FeedListController} (the login-expired warning and the
 * footer) before each build; Epoxy finds it by name when the controller is made.
 */
public class FeedListController_EpoxyHelper extends ControllerHelper<FeedListController> {
  private final FeedListController controller;

  public FeedListController_EpoxyHelper(FeedListController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.wranModel = new LoginOutWarnModel_();
    controller.wranModel.id(-1);
    setControllerToStageTo(controller.wranModel, controller);
    controller.footer = new FooterModel_();
    controller.footer.id(-2);
    setControllerToStageTo(controller.footer, controller);
  }
}
