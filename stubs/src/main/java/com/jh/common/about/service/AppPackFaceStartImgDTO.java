// Stand-in for the maker's face/start-image reply bean: the app's own startactivity.AppPackFaceStartImgDTO (FaceStyle, StartPageUrl, StatusCode).
package com.jh.common.about.service;

public class AppPackFaceStartImgDTO extends com.pelmedor.business.client.activity.startactivity.AppPackFaceStartImgDTO {
}
