// Stand-in for the maker's upload callback interface (called on the main thread).
package com.jh.common.upload;

public interface UploadListener {
	void success(String filePath, String url);

	void setUploadedSize(float uploadedSize);

	void setUpAllSize(float allSize);

	void failed(String filePath, Exception e);
}
