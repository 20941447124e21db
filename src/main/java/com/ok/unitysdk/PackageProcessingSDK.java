/*
 * Base for package and resource update SDKs. Its three public hooks are empty, for subclasses to
 * override. Private wrappers post each hook to the game activity's UI thread through
 * runOnUiThread, so getGameActivity must return an activity before any wrapper runs.
 */
package com.ok.unitysdk;

public class PackageProcessingSDK extends ISDK {
	public static final String Name = "PackageProcessingSDK";

	public PackageProcessingSDK() {
	}

	public void queuryUpdate(){
		
	}

	public void downloadFullRes(){
		
	}

	public void setResExtracting(boolean bSet){
		
	}

	private void queuryUpdateInGLThread(){
		getGameActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				queuryUpdate();
			}
		});
	}
	
	private void setResExtractingInGLThread(final boolean paramIsFinish){
		// paramIsFinish is final so that the anonymous Runnable can capture it.
		getGameActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setResExtracting(paramIsFinish);
			}
		});
	}
	
	private void downloadFullResInGLThread(){
		getGameActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				downloadFullRes();
			}
		});
	}
}
