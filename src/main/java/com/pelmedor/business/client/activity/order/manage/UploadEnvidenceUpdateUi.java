package com.pelmedor.business.client.activity.order.manage;

/**
 * @ClassName: UploadEnvidenceUpdateUi
 * @Description: 上传图片监听
 * 
 */
public interface UploadEnvidenceUpdateUi {

	/**
	 * Each callback carries the item it refers to, so one listener can follow several uploads at
	 * once.
	 */
	public abstract void updateSetUpAllSize(float uploadedSize,
			int currentProgress, String path, UploadEvidenceItem localPath);

	public abstract void updateSetUploadedSize(float uploadedSize,
			int currentProgress, String path, UploadEvidenceItem localPath);

	/**
	 * Gives the local file path and the uploaded source, with the final progress value.
	 */
	public abstract void success(String filePath, String uploadSrc, int currentProgress, UploadEvidenceItem localPath);

	/**
	 * Uploads are identified by path when cancelled.
	 */
	public abstract void cancelTask(String path);

	/**
	 * @Title: updateFailed
	 * @Description: 上传失败
	 * @param locationPath
	 * @param e
	 * @param currentId
	 * @return void 返回类型
	 */
	public abstract void updateFailed(String locationPath, Exception e,
			int currentId);

}
