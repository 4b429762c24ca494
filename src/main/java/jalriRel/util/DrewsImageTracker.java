/*
 * Tracks which images a component still waits on and repaints the component once they have loaded.
 * imageIsAvailable says whether an image can be drawn now and, if not, calls
 * redrawWhenImageIsComplete to record its missing flags in a shared map. AWT then calls
 * imageUpdate, which clears flags as they arrive. When the map empties it goes back to null and
 * the component repaints.
 */
package jalriRel.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

public final class DrewsImageTracker implements ImageObserver {
	Component	component;
	/**
	 * Maps each image to an Integer of the observer flags still awaited; it is null whenever
	 * nothing is pending.
	 */
	Hashtable	dependencyList;
	// new for checking against errors.
	Hashtable	erroredList;
	
	public DrewsImageTracker( Component c){
		component		= c;
		dependencyList	 = null;
		erroredList = null;
	}
	
	public final synchronized boolean imageIsAvailable (Image img){
		boolean success = true;
		if ( img == null){
			success = false;
		}else if (dependencyList != null){
			synchronized(dependencyList) {
				Object flagsObject = dependencyList.get (img);
				if (flagsObject != null){
					success = false;
				}
			}
		}
		
		// make sure it wasn't an errored list item
		if( success && erroredList != null){
			Object flagsObject = erroredList.get (img);
			if (flagsObject != null){
				success = false;
			}
		}
		
		// we've not been able to conclude a failure, so check it
		if (success){
			success = component.prepareImage( img, this);
			if( ! success ){
				redrawWhenImageIsComplete( img);
			}
		}
		return success;
	}
	
  public final void redrawWhenImageIsComplete(Image img) {
    redrawWhenImageIsComplete(img, -1, -1);
  }
  
	public final synchronized void redrawWhenImageIsComplete (
			Image img, int height, int width) {
		if( img == null ){
			return;
		}
		if (dependencyList == null){
			dependencyList = new Hashtable(16);
		}
	
		synchronized (dependencyList) {
			// Example: if the width is known, the height is not and loading is incomplete, the
			// stored value is ALLBITS | HEIGHT.
			int		requiredFlags = ALLBITS | HEIGHT | WIDTH;
	
			if(img.getHeight( this) != -1){
				requiredFlags &= ~HEIGHT;
			}
			if(img.getWidth( this) != -1){
				requiredFlags &= ~WIDTH;
			}
			if(component.prepareImage( img, this)){
				requiredFlags &= ~ALLBITS;
			}
			// A finished image is still stored while others are pending, so the repaint waits for
			// all of them.
			if(requiredFlags != 0 || !dependencyList.isEmpty()){
				dependencyList.put (img, new Integer (requiredFlags));
			}else{
				dependencyList     = null;
				component.repaint();
			}
		}
	}
	
	public final synchronized boolean imageUpdate (
			Image img, int flags, int x, int y, int width, int height){
		if (dependencyList == null){
			return false;
		}
		
		synchronized (dependencyList) {
			Object value = dependencyList.get (img);
			if (value != null){
				int requiredFlags = ((Integer) value).intValue();
				boolean error = (flags & (ERROR | ABORT )) != 0;
						
				// ERROR or ABORT also ends tracking, but the image goes to erroredList so
				// imageIsAvailable refuses it afterwards.
				if ((flags & requiredFlags) != requiredFlags && !error){
					requiredFlags &= ~flags;
					dependencyList.put (img, new Integer (requiredFlags));
				}else{
					if(error){
						if(erroredList == null){
							erroredList = new Hashtable();
						}
						erroredList.put(img, value);
					}
					dependencyList.remove (img);
					if (dependencyList.isEmpty()){
						dependencyList = null;
						component.repaint();
					}
					// Returning false tells AWT that this image needs no further updates.
					return false;
				}
			}
			return true;
		}
	}
}
