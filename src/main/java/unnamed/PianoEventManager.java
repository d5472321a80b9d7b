package unnamed;

import com.belravan.afp.PageInstance;
import com.belravan.afp.PropertyCollection;
import com.belravan.event.PenTipListener;
import com.belravan.event.RegionEnterExitListener;
import com.belravan.event.StrokeListener;
import com.belravan.geom.Polygon;
import com.belravan.geom.Rectangle;
import com.belravan.geom.Shape;
import com.belravan.geom.Stroke;
import com.belravan.penlet.Region;
import com.belravan.penlet.RegionCollection;
import com.belravan.piano.Piano;
import com.belravan.storage.StrokeStorage;
import com.belravan.util.Timer;

/**
 * Listens for pen tips, region entry/exit and finished strokes; what each stroke means depends on
 * piano.getState(), and most accepted strokes move the piano to its next mode.
 */
public class PianoEventManager implements PenTipListener, RegionEnterExitListener, StrokeListener {

    /*
     * The maximum number of strokes kept per area
     */
    private static int maxStrokes = 40;
   /* Number of strokes that divide the key area into keys
      */
	private static int keyAreaCount = 9;
    /**
     * Collection loaded from piData.txt in registerRegions, where property 1 keeps the next
     * z-order to use.
     */
    private PropertyCollection propertyCollection;
    private Piano piano;
    /**
     * Non-null only while a timeout is scheduled; doubleTap reads this as "a stroke was just
     * accepted and the mode has not yet advanced", so cancelTimers must null it.
     */
    private TimeoutTask timeoutTask;
    private Timer timer;
    /**
     * Target of every addRegion, removeRegion and getShape call; it is refreshed on a page change
     * and on each region entry, and fetched lazily by the restore and advanced-mode methods.
     */
    private RegionCollection regionCollection;
	/**
	 * Compared by reference in strokeCreated to detect a new page, which rebuilds strokeStorage.
	 */
	private PageInstance pageInstance;
    
    private StrokeStorage strokeStorage;
    
    /*
     * Region area ids:
     * 1 - 8 Key Areas
     * 9 I Area
     * 10 R Area
     * 11 - 15 Flat Areas 1 - 5
     * 
	 * Advance Mode
     * 
     * 21 - 28 Key Areas 1 - 8
     * 29 I Area
     * 30 R Area
     */
    
    private Polygon keyPolygon1;
    private Polygon keyPolygon2;
    private Polygon keyPolygon3;
    private Polygon keyPolygon4;
    private Polygon keyPolygon5;
    private Polygon keyPolygon6;
    private Polygon keyPolygon7;
    private Polygon keyPolygon8;
    
    private Shape keyShape1;
    private Shape keyShape2;
    private Shape keyShape3;
    private Shape keyShape4;
    private Shape keyShape5;
    private Shape keyShape6;
    private Shape keyShape7;
    private Shape keyShape8;
    private Shape iKeyShape;
    private Shape rKeyShape;
    private Rectangle iBounds;
    private Rectangle rBounds;
    
    private Stroke leftStroke;
    private Stroke rightStroke;
    /**
     * Key-divider strokes in increasing x order of their first sample; resetState sizes the array
     * to keyAreaCount (9), and registerKeyAreas sets it to null after building the key polygons.
     */
    private Stroke[] keyStrokes;
    /**
     * Filled up to maxStrokes; iStrokeCount and rStrokeCount give the number of used slots, and
     * the rest stay null.
     */
    private Stroke[] iStrokes;
    private Stroke[] rStrokes = null;
    /**
     * Strokes accepted in modes 16 to 20, one array per flat area; addFlatUnionRegions turns each
     * into the union region 11 to 15.
     */
    private Stroke[] flatStrokes1;
    private Stroke[] flatStrokes2;
    private Stroke[] flatStrokes3;
    private Stroke[] flatStrokes4;
    private Stroke[] flatStrokes5 = null;
    /**
     * Last region the pen entered, or key region 1 after addKeyRegions; restoreKeyRegions,
     * registerFlatsAndKeys and computeFlatAreas take their z-order from it, so it must be set
     * before they run.
     */
    private Region currentRegion = null;
    /**
     * Quadrilaterals built by computeFlatAreas between the middles of adjacent key regions;
     * hitFlatArea tests strokes against them.
     */
    private Polygon flatPolygon1;
    private Polygon flatPolygon2;
    private Polygon flatPolygon3;
    private Polygon flatPolygon4;
    private Polygon flatPolygon5;

	/**
	 * Number of filled slots in the matching stroke arrays; each also serves as the index for the
	 * next store.
	 */
	private int keyStrokeCount; 
    private int iStrokeCount; 
    private int rStrokeCount; 
    private int flatStrokeCount1; 
    private int flatStrokeCount2; 
    private int flatStrokeCount3; 
    private int flatStrokeCount4;
    private int flatStrokeCount5;
    /**
     * Set by a double tap in mode 13 while a timeout is pending; the next too-small stroke in that
     * mode clears it and advances the mode.
     */
    private boolean doubleTapPending;
   
    /**
     * Only the piano is stored; every stroke array stays null until resetState, resetFlatStrokes
     * or resetAll runs.
     */
    public PianoEventManager(Piano piano) {
        this.piano = piano;      
    }
        
    /**
     * Mode 0 and modes 14 and 21 ignore strokes. The first stroke on a page fixes pageInstance,
     * regionCollection and strokeStorage until a stroke comes from another page.
     */
    public void strokeCreated(long timestamp, Region region, PageInstance pageInstance) {
    	
    	int pianoMode = piano.getState();
    	// Mode 0 returns before the page check, so strokeStorage is not even set up in that mode.
    	if (pianoMode == 0) return; 
    	
    	// modes 14 and 21 take no strokes
    	if ( pianoMode == 14 || pianoMode == 21 ) return;
        // A stroke from a different page instance rebuilds the storage and region collection, so
        // timestamps are always resolved against the page the stroke came from.
        if (this.pageInstance != pageInstance ) { 
        	this.pageInstance = pageInstance;
        	regionCollection = piano.context.getCurrentRegionCollection(); 
        	strokeStorage = new StrokeStorage(pageInstance);
        	}
                        
		// The stroke is looked up by the event timestamp in the current page's storage.
		Stroke stroke = strokeStorage.getStroke(timestamp);
		
        switch (pianoMode) {

            // Cases 1 to 8 have empty blocks with no break, so control falls through into case 9,
            // and modes 1 to 9 each record one key stroke and advance.
            case 1: { 
                            
            }
            case 2: {	
            	
            }
            case 3: {
                    
            }
            case 4: { 
                    
            }
            case 5: { 
                    
            }
            case 6: { 
                    
            }
            case 7: { 
                    
            }
            case 8: {
                   
            }
            case 9: {
         		  
                /* if stroke is not right of last key then its not valid
                 */        
                if (keyStrokeCount > 0
                    && stroke.getX(0) < keyStrokes[keyStrokeCount - 1].getX(0)) {
                    tryAgain();
                    return;
                }
            	// Example: if the previous key stroke starts at x=300, a new one starting at x=290
            	// is rejected above, while one at x=310 is stored here at index keyStrokeCount,
            	// which then grows by one.
            	keyStrokes[keyStrokeCount++] = stroke;
            	piano.nextMode();
                return;

            }
           
            case 10: {

                /*
                 * if strke hits atleast one key accept it if not reset
                 */
                int hasKeyHit = 0;
                // All nine slots are read, so all nine key strokes must already be stored; only an
                // intersectsWith result of exactly 3 counts as a hit.
                for (int i = 0; i <= keyAreaCount-1; i++) {
                    if (stroke.intersectsWith(keyStrokes[i]) == 3) {
                        hasKeyHit++;
                    }
                }
                
                // With one or more hits the stroke becomes the left stroke; with none the prompt
                // plays and the mode stays at 10.
                if (hasKeyHit >= 1) {
                    leftStroke = stroke;
                    piano.nextMode();
                } else {
                    tryAgain();
                    return;
                }
                break;
            }
            case 11: {

                /*
                 * get hits on the key area into hasKeyHit
                 */
                int hasKeyHit = 0;
                // Same test as mode 10; on success the stroke is kept as the right stroke.
                for (int i = 0; i <= keyAreaCount-1; i++) {
                    if (stroke.intersectsWith(keyStrokes[i]) == 3) {
                        hasKeyHit++;
                    }
                }

                if (hasKeyHit >= 1) {
                    rightStroke = stroke;
                    piano.nextMode();
                } else {
                    tryAgain();
                    return;
                }
                break;
            }
            
            case 12: { // I area
            	if (isTooSmall(stroke)) {
            		return;
            	}
                /* if it defeats all runtime validation for instruments add it to array */
	            //check if stroke intersects with keyStrokes
	            for (int i = 0; i < keyStrokes.length; i++) {
	                // A stroke that crosses any key stroke (result 3) is rejected at once, before
	                // the other checks run.
	                if (stroke.intersectsWith(keyStrokes[i]) == 3) {
	                	tryAgain();
	                	return;
	                }
	            }
	            
	
	            //check if stroke intersects with Key Area
	            if (intersectsKeyboard(stroke)) {
	            	tryAgain();
	            	return;
	            }
	
	            //check if stroke intersects with left stroke
	            if (stroke.intersectsWith(leftStroke) == 3) {
	            	tryAgain();
	            	return;
	            }
	            //check if stroke intersects with right stroke
	            if (stroke.intersectsWith(rightStroke) == 3) {
	            	tryAgain();
	            	return;
	            }
	            // Beyond 40 strokes the extra stroke is dropped silently, yet the timeout below is
	            // still restarted.
	            if (iStrokeCount < maxStrokes)
	                iStrokes[iStrokeCount++] = stroke;
	            // Action 2 waits 1500 ms, and each accepted stroke restarts the wait; once no
	            // stroke arrives in time, cancelAndSettle advances the mode. A double tap while
	            // the wait is pending advances it at once.
	            scheduleTimeout(2);
	            break;
            }
            case 13: { // R area
                //a tap after a double tap moves on to the next mode
                if (isTooSmall(stroke)) {
             		// Completes the double-tap gesture: doubleTap in this mode only sets the flag
             		// and cancels the timer, so the advance happens on this following tap-sized
             		// stroke.
             		if (doubleTapPending) {
             			doubleTapPending = false;
             			piano.nextMode();  
             		}
                	return;
                }

                /* if it defeats all runtime validation for tempo add it to array */
                for (int i = 0; i < iStrokeCount; i++) {
                    if (stroke.intersectsWith(iStrokes[i]) == 3) {
                        tryAgain();
                        return;
                    }
                    if (stroke.intersectsWith(iStrokes[i].getBoundingBox()) != 0) {
                        tryAgain();
                        return;
                    }
                }

                //check if stroke intersects with key stroke
                for (int i = 0; i < keyStrokes.length; i++) {
                    if (stroke.intersectsWith(keyStrokes[i]) == 3) {
                        tryAgain();
                        return;
                    }
                }

                //if stroke intersects
                if (intersectsKeyboard(stroke)) {
                    tryAgain();
                    return;
                }

                //if stroke intersects with LeftStroke
                if (stroke.intersectsWith(leftStroke) == 3) {
                    tryAgain();
                    return;
                }

                //if stroke intersects with RightStroke
                if (stroke.intersectsWith(rightStroke) == 3) {
                    tryAgain();
                    return;
                }

                //if stroke intersects with I strokes
                for (int i = 0; i < iStrokeCount; i++) {
                    if (stroke.intersectsWith(iStrokes[i]) == 3) {
                        tryAgain();
                        return;
                    }
                }

                if (rStrokeCount < maxStrokes)
                    rStrokes[rStrokeCount++] = stroke;
               
                // Action 3 also waits 1500 ms before cancelAndSettle advances the mode.
                scheduleTimeout(3);
                break;
            }
            
            // hitFlatArea returns 0 for a miss, 1 for this flat area, and 2 for the next area
            // only. A 2 advances only when this area has at least one stroke; with none, it plays
            // the try-again prompt.
            case 16: {  // Flat Stroke Potential1 Area
            	// A miss (0) also cancels any pending timeout, so the automatic advance scheduled
            	// by an earlier stroke in this area is dropped.
            	switch (hitFlatArea(stroke, 16)) {
            		case 0:
            			cancelTimers();
            			tryAgain();
            			break;
            		case 1:
                        /* if it defeats all runtime validation for POT add it to array */
                        if (flatStrokeCount1 < maxStrokes)
                            flatStrokes1[flatStrokeCount1++] = stroke;
                        // Action 4 waits only 100 ms, so unless another stroke or a double tap
                        // arrives first, the mode advances shortly after each accepted stroke.
                        scheduleTimeout(4);
                        break;
            		case 2:
            			cancelTimers();
            			// A hit on the next area with no stroke stored here plays the prompt, so
            			// no flat area can be skipped empty.
            			if (flatStrokeCount1 == 0) {
                			tryAgain();
            			} else {
                			piano.nextMode(); 
            			}
            			break;	
            	}
            	break;
            }
            case 17: {  // Flat Stroke Potential2 Area
            	switch (hitFlatArea(stroke, 17)) {
            		case 0:
            			cancelTimers();
            			tryAgain();
            			break;
            		case 1:
                        /* if it defeats all runtime validation for POT add it to array */
                        if (flatStrokeCount2 < maxStrokes)
                            flatStrokes2[flatStrokeCount2++] = stroke;
                        scheduleTimeout(4);
                        break;
            		case 2:
            			cancelTimers();
            			if (flatStrokeCount2 == 0) {
                			tryAgain();
            			} else {
                			piano.nextMode(); 
            			}
            			break;	
            	}
            	break;

            }
            case 18: {  // Flat Stroke Potential3 Area
            	switch (hitFlatArea(stroke, 18)) {
            		case 0:
            			cancelTimers();
            			tryAgain();
            			break;
            		case 1:
                        /* if it defeats all runtime validation for POT add it to array */
                        if (flatStrokeCount3 < maxStrokes)
                            flatStrokes3[flatStrokeCount3++] = stroke;
                        scheduleTimeout(4);
                        break;
            		case 2:
            			cancelTimers();
            			if (flatStrokeCount3 == 0) {
                			tryAgain();
            			} else {
                			piano.nextMode(); 
            			}
            			break;	
            	}
            	break;
            }
            case 19: {  // Flat Stroke Potential4 Area
            	switch (hitFlatArea(stroke, 19)) {
            		case 0:
            			cancelTimers();
            			tryAgain();
            			break;
            		case 1:
                        /* if it defeats all runtime validation for POT add it to array */
                        if (flatStrokeCount4 < maxStrokes)
                            flatStrokes4[flatStrokeCount4++] = stroke;
                        scheduleTimeout(4);
                        break;
            		case 2:
            			cancelTimers();
            			if (flatStrokeCount4 == 0) {
                			tryAgain();
            			} else {
                			piano.nextMode(); 
            			}
            			break;	
            	}
            	break;
            }
            case 20: {  // Flat Stroke Potential5 Area
            	switch (hitFlatArea(stroke, 20)) {
            		case 0:
            			cancelTimers();
            			tryAgain();
            			break;
            		case 1:
                        /* if it defeats all runtime validation for POT add it to array */
                        if (flatStrokeCount5 < maxStrokes)
                            flatStrokes5[flatStrokeCount5++] = stroke;
                        scheduleTimeout(4);
                        break;
            		case 2:
            			// hitFlatArea never returns 2 for area 20, since it tests no following
            			// polygon, so this branch does nothing.
            			break;	
            	}
            	break;
            }

            // Mode 15 and any mode not listed above land here and ignore the stroke.
            default: {
                break;
            }
        }
    }
    
    /**
     * Builds one quadrilateral over the whole keyboard and reports whether the stroke intersects
     * it with result 1; it needs keyStrokes[0] and keyStrokes[8], so it can run only while all
     * nine key strokes are stored.
     */
    public boolean intersectsKeyboard(Stroke stroke) {

        Rectangle R1 = keyStrokes[0].getBoundingBox();
        // Index 8 is the ninth, rightmost key stroke, despite the name R8.
        Rectangle R8 = keyStrokes[8].getBoundingBox();

        int x1 = R1.getX();
        int y1 = R1.getY();
        int x1b = R1.getX() + R1.getWidth();
        int y1b = R1.getY() + R1.getHeight();

        int x8 = R8.getX();
        int y8 = R8.getY();
        int x8b = R8.getX() + R8.getWidth();
        int y8b = R8.getY() + R8.getHeight();

        // Corners run top-left of the first box, top-left of the last box, bottom-right of the
        // last box, bottom-right of the first box. Example: boxes (100,50,10,200) and
        // (580,60,10,200) give (100,50), (580,60), (590,260), (110,250).
        int[] points = new int[8];
        points[0] = x1;
        points[1] = y1;
        points[2] = x8;
        points[3] = y8;
        points[4] = x8b;
        points[5] = y8b;
        points[6] = x1b;
        points[7] = y1b;

        Polygon p = new Polygon(points);

        // Only the return code 1 counts here, unlike the checks against single strokes, which test
        // for 3.
        return stroke.intersectsWith(p) == 1;
    }

	public void regionEnter(long timestamp, Region region, PageInstance pageInstance) {

		// currentRegion is updated even for area id 0, so a later z-order lookup may use a region
		// that is not one of this class's areas.
		currentRegion = region;
		int aid = region.getAreaId();
    	System.out.println(" ZORDER : "+region.getZOrder() +" AID "+aid);

        // Area id 0 is ignored; only registered areas reach the piano.
        if ( aid == 0 ) return;
        
        // The region collection is refreshed before forwarding, so later registrations go to the
        // collection current at this entry.
        regionCollection = piano.context.getCurrentRegionCollection();
        piano.onPenEvent(aid);
    }
	
	 public void regionExit(long timestamp, Region region, PageInstance pageInstance) {
		 
		 int aid = region.getAreaId();
		 // Area id 0 has no highlight to clear, mirroring regionEnter.
		 if ( aid == 0 ) return;
		 piano.clearHighlight(aid);
	 }
    /**
     * Cancels and nulls both the task and the timer; the nulling lets doubleTap and later
     * scheduling treat "timeoutTask != null" as "a timeout is pending".
     */
    private void cancelTimers() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
	
	/**
	 * Maps an action to a delay in milliseconds: 1 to 200, 2 and 3 to 1500, 4 to 100. Any other
	 * action returns early and leaves an existing timeout running.
	 */
	public void scheduleTimeout(int action) {
        int interval = 0;
        switch (action) {
            case 1:
                interval = 200;
                break;
            case 2:
                interval = 1500;
                break;
            case 3:
                interval = 1500;
                break;
            case 4:
                interval = 100;
                break;
            default:
                return;
        }

        // Any earlier timeout is cancelled first, so at most one task is ever pending and a new
        // stroke restarts the wait.
        cancelTimers();
        timeoutTask = new TimeoutTask(this);
        timer = new Timer();
        // A fresh Timer is created for each schedule because cancelTimers cancels and discards the
        // previous one.
        timer.schedule(timeoutTask, interval);
    }

    /**
     * Runs when the timeout fires, through onTimeout.
     */
    private void cancelAndSettle() {
        // Timers are cleared before advancing, so timeoutTask is null afterwards and a late double
        // tap does not advance the mode a second time.
        cancelTimers();
        piano.nextMode();
    }
    
    /*
     * Registers the key, I and R regions; the z-order is read from piData.txt and the next one stored back
     */
	public void registerRegions() {

    	System.out.println("registerKeysInstrumentRhythmsInBasicMode =============================== ");
        // Reads piData.txt through the piano context; the final true argument is passed as given.
        propertyCollection = PropertyCollection.getInstance(piano.context, "piData.txt", true);
        int zorder = 0;
        // Property 1 holds the z-order; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if ( propertyCollection.getPropertyCount() > 0)  {
        	String zOrderString = propertyCollection.getProperty(1L);    
        	zorder = Integer.parseInt(zOrderString);
        }
        // An empty collection or a stored 0 both give z-order 1.
        if (zorder == 0 ) zorder = 1;
		// The next z-order is written back at once. Example: stored "3" registers these regions at
		// 3 and stores "4"; an empty file registers at 1 and stores "2".
		propertyCollection.setProperty(1L,Integer.toString(zorder+1));
		// All three areas share one z-order; registerKeyAreas releases keyStrokes, so anything
		// needing the key strokes must run before this call.
		registerKeyAreas(zorder);
		registerIRegion(zorder);
		registerRRegion(zorder);
	}
	
    public void addRRegion(int zorder) {
    	System.out.println("addRegionR with zorder ============================================== "+zorder);
    	// Area id 10 is the R area in the basic-mode id table; regionCollection must already be
    	// set.
    	Region r = new Region(10, zorder, true, false);
    	// Nothing is registered while rBounds is null, that is before registerRRegion has computed
    	// it.
    	if ( rBounds != null) {
    		regionCollection.addRegion(rBounds, r);
    	}
    }
    
    public void addIRegion(int zorder) {
    	System.out.println("addRegionI with zorder ============================================== "+zorder);
    	Region i = new Region(9, zorder, true, false);
    	if ( iBounds != null) {
    		regionCollection.addRegion(iBounds, i);
    	}
    }

    private void registerKeyAreas(int zorder) {
       //keys
    	System.out.println("PianoEventMgr.registerKeyAreas with zorder ============================= "+zorder);
        // Nine divider boxes bound eight keys: key n lies between stroke n and stroke n+1.
        Rectangle R1 = keyStrokes[0].getBoundingBox();
        Rectangle R2 = keyStrokes[1].getBoundingBox();
        Rectangle R3 = keyStrokes[2].getBoundingBox();
        Rectangle R4 = keyStrokes[3].getBoundingBox();
        Rectangle R5 = keyStrokes[4].getBoundingBox();
        Rectangle R6 = keyStrokes[5].getBoundingBox();
        Rectangle R7 = keyStrokes[6].getBoundingBox();
        Rectangle R8 = keyStrokes[7].getBoundingBox();
        Rectangle R9 = keyStrokes[8].getBoundingBox();

        int x1 = R1.getX();
        int y1 = R1.getY();
        // The second x equals the first, so each key polygon runs from the left edge of one
        // divider box to the left edge of the next, over the full height of each box.
        int x1b = R1.getX() ;
        int y1b = R1.getY() + R1.getHeight();

        int x2 = R2.getX();
        int y2 = R2.getY();
        int x2b = R2.getX() ;
        int y2b = R2.getY() + R2.getHeight();

        int x3 = R3.getX();
        int y3 = R3.getY();
        int x3b = R3.getX() ;
        int y3b = R3.getY() + R3.getHeight();
        
        int x4 = R4.getX();
        int y4 = R4.getY();
        int x4b = R4.getX() ;
        int y4b = R4.getY() + R4.getHeight();
        
        int x5 = R5.getX();
        int y5 = R5.getY();
        int x5b = R5.getX() ;
        int y5b = R5.getY() + R5.getHeight();
        
        int x6 = R6.getX();
        int y6 = R6.getY();
        int x6b = R6.getX() ;
        int y6b = R6.getY() + R6.getHeight();
        
        int x7 = R7.getX();
        int y7 = R7.getY();
        int x7b = R7.getX() ;
        int y7b = R7.getY() + R7.getHeight();
        
        int x8 = R8.getX();
        int y8 = R8.getY();
        int x8b = R8.getX() ;
        int y8b = R8.getY() + R8.getHeight();
        
        int x9 = R9.getX();
        int y9 = R9.getY();
        int x9b =  R9.getX() ;
        int y9b = R9.getY() + R9.getHeight();

        // Corner order for key n: top-left of divider n, top-left of divider n+1, bottom-left of
        // divider n+1, bottom-left of divider n. Example: boxes at x=100 and x=160, both y=50 and
        // height 200, give (100,50), (160,50), (160,250), (100,250).
        int[] points1 = new int[8];
        points1[0] = x1;
        points1[1] = y1;
        points1[2] = x2;
        points1[3] = y2;
        points1[4] = x2b;
        points1[5] = y2b;
        points1[6] = x1b;
        points1[7] = y1b;
        
        int[] points2 = new int[8];
        points2[0] = x2;
        points2[1] = y2;
        points2[2] = x3;
        points2[3] = y3;
        points2[4] = x3b;
        points2[5] = y3b;
        points2[6] = x2b;
        points2[7] = y2b;
        
        int[] points3 = new int[8];
        points3[0] = x3;
        points3[1] = y3;
        points3[2] = x4;
        points3[3] = y4;
        points3[4] = x4b;
        points3[5] = y4b;
        points3[6] = x3b;
        points3[7] = y3b;
        
        int[] points4 = new int[8];
        points4[0] = x4;
        points4[1] = y4;
        points4[2] = x5;
        points4[3] = y5;
        points4[4] = x5b;
        points4[5] = y5b;
        points4[6] = x4b;
        points4[7] = y4b;
        
        int[] points5 = new int[8];
        points5[0] = x5;
        points5[1] = y5;
        points5[2] = x6;
        points5[3] = y6;
        points5[4] = x6b;
        points5[5] = y6b;
        points5[6] = x5b;
        points5[7] = y5b;
        
        int[] points6 = new int[8];
        points6[0] = x6;
        points6[1] = y6;
        points6[2] = x7;
        points6[3] = y7;
        points6[4] = x7b;
        points6[5] = y7b;
        points6[6] = x6b;
        points6[7] = y6b;
        
        int[] points7 = new int[8];
        points7[0] = x7;
        points7[1] = y7;
        points7[2] = x8;
        points7[3] = y8;
        points7[4] = x8b;
        points7[5] = y8b;
        points7[6] = x7b;
        points7[7] = y7b;
        
        int[] points8 = new int[8];
        points8[0] = x8;
        points8[1] = y8;
        points8[2] = x9;
        points8[3] = y9;
        points8[4] = x9b;
        points8[5] = y9b;
        points8[6] = x8b;
        points8[7] = y8b;
       
        // Eight polygons from nine boxes; each one shares its right edge with the next polygon's
        // left edge.
        keyPolygon1 = new Polygon(points1);
        keyPolygon2 = new Polygon(points2);
        keyPolygon3 = new Polygon(points3);
        keyPolygon4 = new Polygon(points4);
        keyPolygon5 = new Polygon(points5);
        keyPolygon6 = new Polygon(points6);
        keyPolygon7 = new Polygon(points7);
        keyPolygon8 = new Polygon(points8);
        
        addKeyRegions(zorder);
        // Released after use; resetState or resetAll must allocate a new array before key strokes
        // are collected again.
        keyStrokes = null;
    }
	
	

	private void registerIRegion(int zorder) {
    	System.out.println("PianoEventMgr.registerI with zorder ==================================== "+zorder);
        int[] startX = new int[iStrokeCount];
        int[] endX = new int[iStrokeCount];
        int[] startY = new int[iStrokeCount];
        int[] endY = new int[iStrokeCount];

    	for (int i = 0; i < iStrokeCount; i++) {
	    	// getXY is read as interleaved x,y pairs: even indexes supply x and odd indexes supply
	    	// y.
	    	int[] ixy = iStrokes[i].getXY();
	    	int[] x = evenElements(ixy);
    		int[] y = oddElements(ixy);

    		startX[i] = minOf(x);
    		endX[i] = maxOf(x);
    		startY[i] = minOf(y);
    		endY[i] = maxOf(y);
	    }
	    
	    int xMinVal = minOf(startX);
	    int xMaxVal = maxOf(endX);
	    int yMinVal = minOf(startY);
	    int yMaxVal = maxOf(endY);
	    // Narrow spans are widened by 50 on each side. Example: x from 200 to 260 (span 60)
	    // becomes 150 to 310, a width of 160; a span of 100 or more is left as is.
	    if ((xMaxVal-xMinVal) < 100) {
	    	xMinVal = xMinVal - 50;
	    	xMaxVal = xMaxVal + 50;
	    }
	    if ((yMaxVal-yMinVal) < 100) {
	    	yMinVal = yMinVal - 50;
	    	yMaxVal = yMaxVal + 50;
	    }
	    // Rectangle takes the top-left corner plus width and height, hence the differences.
	    iBounds = new Rectangle(xMinVal,yMinVal,xMaxVal-xMinVal,yMaxVal-yMinVal);
	    addIRegion(zorder);
	    iStrokes = null;

	}
	
	private void registerRRegion(int zorder) {
    	System.out.println("PianoEventMgr.registerR with zorder ==================================== "+zorder);
        int[] startX = new int[rStrokeCount];
        int[] endX = new int[rStrokeCount];
        int[] startY = new int[rStrokeCount];
        int[] endY = new int[rStrokeCount];

    	for (int i = 0; i < rStrokeCount; i++) {
	    	int[] ixy = rStrokes[i].getXY();
	    	int[] x = evenElements(ixy);
    		int[] y = oddElements(ixy);

    		startX[i] = minOf(x);
    		endX[i] = maxOf(x);
    		startY[i] = minOf(y);
    		endY[i] = maxOf(y);
	    }
	    
	    int xMinVal = minOf(startX);
	    int xMaxVal = maxOf(endX);
	    int yMinVal = minOf(startY);
	    int yMaxVal = maxOf(endY);
	    if ((xMaxVal-xMinVal) < 100) {
	    	xMinVal = xMinVal - 50;
	    	xMaxVal = xMaxVal + 50;
	    }
	    if ((yMaxVal-yMinVal) < 100) {
	    	yMinVal = yMinVal - 50;
	    	yMaxVal = yMaxVal + 50;
	    }
	    rBounds = new Rectangle(xMinVal,yMinVal,xMaxVal-xMinVal,yMaxVal-yMinVal);
	    addRRegion(zorder);	    
	    // The R strokes are released; mode 13 cannot store strokes again until resetState runs.
	    rStrokes = null;
	       
	}

    /**
     * Registers key polygons 1 to 8 under area ids 1 to 8 at one z-order; any polygon left null by
     * a reset is skipped.
     */
    public void addKeyRegions(int zorder) {
		
		// iterate through key polygons and add them
		
    	System.out.println("addRegionKeys with zorder ============================================== "+zorder);
		Region key;
		
		key = new Region(1, zorder, true, false );
		// Key region 1 becomes currentRegion, so later calls that read currentRegion.getZOrder()
		// use this registration's z-order even before the pen enters a region.
		currentRegion = key;
		if ( keyPolygon1 != null) regionCollection.addRegion(keyPolygon1, key);

		key = new Region(2, zorder, true, false );
		if ( keyPolygon2 != null) regionCollection.addRegion(keyPolygon2, key);

		key = new Region(3, zorder, true, false );
		if ( keyPolygon3 != null) regionCollection.addRegion(keyPolygon3, key);
		
		key = new Region(4, zorder, true, false );
		if ( keyPolygon4 != null) regionCollection.addRegion(keyPolygon4, key);
		
		key = new Region(5, zorder, true, false );
		if ( keyPolygon5 != null) regionCollection.addRegion(keyPolygon5, key);
		
		key = new Region(6, zorder, true, false );
		if ( keyPolygon6 != null) regionCollection.addRegion(keyPolygon6, key);
		
		key = new Region(7, zorder, true, false );
		if ( keyPolygon7 != null) regionCollection.addRegion(keyPolygon7, key);
		
		key = new Region(8, zorder, true, false );
		if ( keyPolygon8 != null) regionCollection.addRegion(keyPolygon8, key);
	}

	public void resetState() {
		
		flatStrokeCount5 = 0;
    	flatStrokeCount4 = 0;
    	flatStrokeCount3 = 0;
    	flatStrokeCount2 = 0; 
    	flatStrokeCount1 = 0; 
    	rStrokeCount = 0; 
    	iStrokeCount = 0; 
    	keyStrokeCount = 0;

		keyPolygon8 = null;
		keyPolygon7 = null;
		keyPolygon6 = null;
		keyPolygon5 = null;
		keyPolygon4 = null;
		keyPolygon3 = null;
		keyPolygon2 = null;
		keyPolygon1 = null;
		iBounds = null;
		rBounds = null;
        leftStroke = null;
    	rightStroke = null;
		// keyStrokes gets exactly keyAreaCount slots, one per divider stroke in modes 1 to 9.
		keyStrokes = new Stroke[keyAreaCount];
		iStrokes = new Stroke[maxStrokes];
		rStrokes = new Stroke[maxStrokes];
		flatPolygon1 = null;
		flatPolygon2 = null;
		flatPolygon3 = null;
		flatPolygon4 = null;
		flatPolygon5 = null;
		
	}

	/**
	 * Adds the saved shapes again under the basic-mode ids 1 to 10 at currentRegion's z-order; it
	 * depends on computeFlatAreas having read the shapes, and currentRegion must be non-null.
	 */
	public void restoreKeyRegions() {

    	if ( regionCollection == null ) {
    		regionCollection = piano.context.getCurrentRegionCollection(); 
    	}
    	
    	int zorder = currentRegion.getZOrder();
    	
    	if ( keyShape1 != null) {
        	regionCollection.addRegion(keyShape1, new Region(1, zorder, true,false,false));
    	}
    	if ( keyShape2 != null) {
        	regionCollection.addRegion(keyShape2, new Region(2, zorder, true,false,false));
    	}
    	if ( keyShape3 != null) {
        	regionCollection.addRegion(keyShape3, new Region(3, zorder, true,false,false));
    	}
    	if ( keyShape4 != null) {
        	regionCollection.addRegion(keyShape4, new Region(4, zorder, true,false,false));
    	}
    	if ( keyShape5 != null) {
        	regionCollection.addRegion(keyShape5, new Region(5, zorder, true,false,false));
    	}
    	if ( keyShape6 != null) {
        	regionCollection.addRegion(keyShape6, new Region(6, zorder, true,false,false));
    	}
    	if ( keyShape7 != null) {
        	regionCollection.addRegion(keyShape7, new Region(7, zorder, true,false,false));
    	}
    	if ( keyShape8 != null) {
        	regionCollection.addRegion(keyShape8, new Region(8, zorder, true,false,false));
    	}
    	if ( iKeyShape != null) {
    		regionCollection.addRegion(iKeyShape, new Region(9, zorder, true, false ));     
    	}
    	if ( rKeyShape != null) {
    		regionCollection.addRegion(rKeyShape, new Region(10, zorder, true, false));     
    	}
    	
	}
	
	// add keys and flat regions to page instance for advance mode
	public void registerFlatsAndKeys() {
    	System.out.println("registerFlatsAndKeys ===========================================================");

    	if ( regionCollection == null ) {
    		regionCollection = piano.context.getCurrentRegionCollection(); 
    	}

		// The advanced regions take the z-order of the region last entered or registered.
		int zOrder = currentRegion.getZOrder();
    	
    	addKeysInAdvMode(zOrder);
    	addIRegionAdv(zOrder);
    	addRRegionAdv(zOrder);
    	addFlatUnionRegions(zOrder);
	}

    /**
     * Area 30 is the advanced-mode R area, added only when computeFlatAreas has read a shape for
     * R.
     */
    public void addRRegionAdv(int zOrder) {
    	System.out.println("addRegionRInAdvMode with zorder ======================================== "+zOrder);
    	if ( rKeyShape != null) {
    		regionCollection.addRegion(rKeyShape, new Region(30, zOrder, true, false));     
    	}
    }
    
    public void addIRegionAdv(int zOrder) {
    	System.out.println("addRegionIInAdvMode with zorder ======================================== "+zOrder);
    	if ( iKeyShape != null) {
    		regionCollection.addRegion(iKeyShape, new Region(29, zOrder, true, false));     
    	}
    }
    
    /**
     * Builds Region descriptors for ids 1 to 10 at the given z-order and removes each one from
     * regionCollection.
     */
    private void removeKeyRegions(int zOrder) {
    	System.out.println("removeCurrentKeyRegions with zorder ===================================== "+zOrder);
    	regionCollection.removeRegion(new Region(1, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(2, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(3, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(4, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(5, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(6, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(7, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(8, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(9, zOrder, true, false,false));
    	regionCollection.removeRegion(new Region(10, zOrder, true, false,false));
	}
	
    /**
     * Each flat area becomes one rectangle, the union of the bounding boxes of its strokes; an
     * area with no strokes adds no region.
     */
    private void addFlatUnionRegions(int zOrder) {
    	System.out.println("addRegionFlats with zorder ============================================= "+zOrder);
    	
    	Rectangle union = null;
 	
		for (int i = 0; i < flatStrokeCount1; i++) {
	        // The first pass seeds the union with stroke 0's box, so joining it with itself leaves
	        // it unchanged; later passes grow it. Example: boxes (10,10,20,20) and (40,5,10,10)
	        // give (10,5,40,25).
	        if (i == 0)  union = flatStrokes1[0].getBoundingBox();
	        Rectangle next = flatStrokes1[i].getBoundingBox();
	        union = Shape.getUnion(next,union);
		}	    
		// union is still null when the area had no strokes, so that area gets no region.
		if ( union != null) {
			regionCollection.addRegion(union, new Region(11, zOrder, true, false));
		}
		// Each array is released after use; resetFlatStrokes must run before modes 16 to 20
		// collect strokes again.
		flatStrokes1 = null;
    	union = null;

		for (int i = 0; i < flatStrokeCount2; i++) {
	        if (i == 0)  union = flatStrokes2[0].getBoundingBox();
	        Rectangle next = flatStrokes2[i].getBoundingBox();
	        union = Shape.getUnion(next,union);
		}
		if ( union != null) {
			regionCollection.addRegion(union, new Region(12, zOrder, true, false));
		}
		flatStrokes2 = null;
    	union = null;

    	for (int i = 0; i < flatStrokeCount3; i++) {
	        if (i == 0)  union = flatStrokes3[0].getBoundingBox();
	        Rectangle next = flatStrokes3[i].getBoundingBox();
	        union = Shape.getUnion(next,union);
		}
		if ( union != null) {
			regionCollection.addRegion(union, new Region(13, zOrder, true, false));
		}
		flatStrokes3 = null;
    	union = null;

		for (int i = 0; i < flatStrokeCount4; i++) {
	        if (i == 0)  union = flatStrokes4[0].getBoundingBox();
	        Rectangle next = flatStrokes4[i].getBoundingBox();
	        union = Shape.getUnion(next,union);
		}
		if ( union != null) {
			regionCollection.addRegion(union, new Region(14, zOrder, true, false));
		}
		flatStrokes4 = null;
    	union = null;

		for (int i = 0; i < flatStrokeCount5; i++) {
	        if (i == 0)  union = flatStrokes5[0].getBoundingBox();
	        Rectangle next = flatStrokes5[i].getBoundingBox();
	        union = Shape.getUnion(next,union);
		}
		if ( union != null) {
			regionCollection.addRegion(union, new Region(15, zOrder, true, false));
		}
		flatStrokes5 = null;
	}

	/**
	 * Adds the saved key shapes under the advanced ids 21 to 28; shapes still null are skipped.
	 */
	public void addKeysInAdvMode(int zOrder) {
	   	System.out.println("addRegionKeysInAdvMode with zorder ===================================== "+zOrder);

    	
    	if ( keyShape1 != null) {
        	regionCollection.addRegion(keyShape1, new Region(21, zOrder, true,false,false));
    	}
    	if ( keyShape2 != null) {
        	regionCollection.addRegion(keyShape2, new Region(22, zOrder, true,false,false));
    	}
    	if ( keyShape3 != null) {
        	regionCollection.addRegion(keyShape3, new Region(23, zOrder, true,false,false));
    	}
    	if ( keyShape4 != null) {
        	regionCollection.addRegion(keyShape4, new Region(24, zOrder, true,false,false));
    	}
    	if ( keyShape5 != null) {
        	regionCollection.addRegion(keyShape5, new Region(25, zOrder, true,false,false));
    	}
    	if ( keyShape6 != null) {
        	regionCollection.addRegion(keyShape6, new Region(26, zOrder, true,false,false));
    	}
    	if ( keyShape7 != null) {
        	regionCollection.addRegion(keyShape7, new Region(27, zOrder, true,false,false));
    	}
    	if ( keyShape8 != null) {
        	regionCollection.addRegion(keyShape8, new Region(28, zOrder, true,false,false));
    	}
	}
	
	protected void computeFlatAreas() {
		
		int zOrder = currentRegion.getZOrder();
		int instance = currentRegion.getInstance();

    	System.out.println("calPotFlatAreas ============ with zorder "+zOrder +" instance "+instance );
		resetFlatStrokes();
		if ( regionCollection == null ) {
			regionCollection = piano.context.getCurrentRegionCollection(); 
		}

		
		// The shapes must be read before removeKeyRegions runs at the end, since they are the only
		// copies kept for restoreKeyRegions and the advanced-mode registration.
		keyShape1 = regionCollection.getShape(new Region(1,zOrder, true, false, false));
		keyShape2 = regionCollection.getShape(new Region(2,zOrder, true, false, false));
		keyShape3 = regionCollection.getShape(new Region(3,zOrder, true, false, false));
		keyShape4 = regionCollection.getShape(new Region(4,zOrder, true, false, false));
		keyShape5 = regionCollection.getShape(new Region(5,zOrder, true, false, false));
		keyShape6 = regionCollection.getShape(new Region(6,zOrder, true, false, false));
		keyShape7 = regionCollection.getShape(new Region(7,zOrder, true, false, false));
		keyShape8 = regionCollection.getShape(new Region(8,zOrder, true, false, false));

		rKeyShape = regionCollection.getShape(new Region(10, zOrder, true, false,false));
		iKeyShape = regionCollection.getShape(new Region(9, zOrder, true, false,false));
		

        // Only keys 1 to 7 are used; key 8's box plays no part in any flat area, and a key shape
        // that getShape did not return stops the method here.
        Rectangle R1 = keyShape1.getBoundingBox();
        Rectangle R2 = keyShape2.getBoundingBox();
        Rectangle R3 = keyShape3.getBoundingBox();
        Rectangle R4 = keyShape4.getBoundingBox();
        Rectangle R5 = keyShape5.getBoundingBox();
        Rectangle R6 = keyShape6.getBoundingBox();
        Rectangle R7 = keyShape7.getBoundingBox();

        /* Each flat area reaches from the middle of one key region to the middle
         * of the next one and covers the upper half of the key regions.
         */
        int x1 = R1.getX()+R1.getWidth()/2;
        int y1 = R1.getY();
        
        int x2 = R1.getX()+R1.getWidth()/2;
        int y2 = R1.getY()+R1.getHeight()/2;
        
        int x3 = R2.getX()+R2.getWidth()/2;
        int y3 = R2.getY();
        
        int x4 = R2.getX()+R2.getWidth()/2;
        int y4 = R2.getY()+R2.getHeight()/2;
        
        int x5 = R2.getX()+R2.getWidth()/2;
        int y5 = R2.getY();
        
        int x6 = R2.getX()+R2.getWidth()/2;
        int y6 = R2.getY()+R2.getHeight()/2;
        
        int x7 = R3.getX()+R3.getWidth()/2;
        int y7 = R3.getY();
        
        int x8 = R3.getX()+R3.getWidth()/2;
        int y8 = R3.getY()+R3.getHeight()/2;
        
        int x9 = R4.getX()+R4.getWidth()/2;
        int y9 = R4.getY();
        
        int x10 = R4.getX()+R4.getWidth()/2;
        int y10 = R4.getY()+R4.getHeight()/2;
        
        int x11 = R5.getX()+R5.getWidth()/2;
        int y11 = R5.getY();
        
        int x12 = R5.getX()+R5.getWidth()/2;
        int y12 = R5.getY()+R5.getHeight()/2;
        
        int x13 = R5.getX()+R5.getWidth()/2;
        int y13 = R5.getY();
        
        int x14 = R5.getX()+R5.getWidth()/2;
        int y14 = R5.getY()+R5.getHeight()/2;
        
        int x15 = R6.getX()+R6.getWidth()/2;
        int y15 = R6.getY();
        
        int x16 = R6.getX()+R6.getWidth()/2;
        int y16 = R6.getY()+R6.getHeight()/2;
        
        int x17 = R6.getX()+R6.getWidth()/2;
        int y17 = R6.getY();
        
        int x18 = R6.getX()+R6.getWidth()/2;
        int y18 = R6.getY()+R6.getHeight()/2;
        
        int x19 = R7.getX()+R7.getWidth()/2;
        int y19 = R7.getY();
        
        int x20 = R7.getX()+R7.getWidth()/2;
        int y20 = R7.getY()+R7.getHeight()/2;
        
                
        // Each flat polygon joins two key middles: flat 1 spans keys 1 and 2, flat 2 keys 2 and 3,
        // flat 3 keys 4 and 5, flat 4 keys 5 and 6, flat 5 keys 6 and 7; there is none between
        // keys 3 and 4. Example: key 1 at x=100, width 60, y=50, height 200 and key 2 at x=160,
        // width 60, same y and height give (130,50), (190,50), (190,150), (130,150).
        int[] fpoints1 = new int[8];
        fpoints1[0] = x1;
        fpoints1[1] = y1;
        fpoints1[2] = x3;
        fpoints1[3] = y3;
        fpoints1[4] = x4;
        fpoints1[5] = y4;
        fpoints1[6] = x2;
        fpoints1[7] = y2;
                        
        int[] fpoints2 = new int[8];
        fpoints2[0] = x5;
        fpoints2[1] = y5;
        fpoints2[2] = x7;
        fpoints2[3] = y7;
        fpoints2[4] = x8;
        fpoints2[5] = y8;
        fpoints2[6] = x6;
        fpoints2[7] = y6;
        
        int[] fpoints3 = new int[8];
        fpoints3[0] = x9;
        fpoints3[1] = y9;
        fpoints3[2] = x11;
        fpoints3[3] = y11;
        fpoints3[4] = x12;
        fpoints3[5] = y12;
        fpoints3[6] = x10;
        fpoints3[7] = y10;
        
        int[] fpoints4 = new int[8];
        fpoints4[0] = x13;
        fpoints4[1] = y13;
        fpoints4[2] = x15;
        fpoints4[3] = y15;
        fpoints4[4] = x16;
        fpoints4[5] = y16;
        fpoints4[6] = x14;
        fpoints4[7] = y14;
        
        int[] fpoints5 = new int[8];
        fpoints5[0] = x17;
        fpoints5[1] = y17;
        fpoints5[2] = x19;
        fpoints5[3] = y19;
        fpoints5[4] = x20;
        fpoints5[5] = y20;
        fpoints5[6] = x18;
        fpoints5[7] = y18;
 
        flatPolygon1 = new Polygon(fpoints1);
        flatPolygon2 = new Polygon(fpoints2);
        flatPolygon3 = new Polygon(fpoints3);
        flatPolygon4 = new Polygon(fpoints4);
        flatPolygon5 = new Polygon(fpoints5);
               
        // Removal comes last so that the getShape calls above can still find the basic regions.
        removeKeyRegions(zOrder);

	}	

	/**
	 * Allocates five 40-slot arrays and zeroes their counters, discarding any flat strokes
	 * collected so far.
	 */
	protected void resetFlatStrokes() {

		flatStrokes1 = new Stroke[maxStrokes];
		flatStrokes2 = new Stroke[maxStrokes];
	    flatStrokes3 = new Stroke[maxStrokes];
		flatStrokes4 = new Stroke[maxStrokes];
		flatStrokes5 = new Stroke[maxStrokes];
		flatStrokeCount5 = 0;
    	flatStrokeCount4 = 0;
    	flatStrokeCount3 = 0;
    	flatStrokeCount2 = 0; 
    	flatStrokeCount1 = 0; 
	}
	
	/**
	 * Picks the values at indexes 0, 2, 4 and so on, the x coordinates of an interleaved x,y
	 * array; the result has nums.length/2 slots.
	 */
	private int[] evenElements(int[] nums) {
		int[] even = new int[nums.length/2];
		int count = 0;
		for (int i=0; i<nums.length; i++) {
			if (i%2==0) {
				even[count] = nums[i];
				count +=1;
			}
		}
		return even;
	}
	
	/**
	 * Picks the values at indexes 1, 3, 5 and so on, the y coordinates.
	 */
	private int[] oddElements(int[] nums) {
		int[] odd = new int[nums.length/2];
		int count = 0;
		for (int i=0; i<nums.length; i++) {
			if (i%2!=0) {
				odd[count] = nums[i];
				count +=1;
			}
		}
		return odd;
	}
	
	/**
	 * Starts from 0, so an empty array returns 0 and a result is never negative.
	 */
	private int maxOf(int[] nums) {
		int max = 0;
		for (int i=0; i < nums.length; i++) {
			max = (nums[i] > max) ? nums[i] : max;
		}
		return max;
	}
	
	/**
	 * Starts from 10000, so an empty array returns 10000 and a result never exceeds 10000.
	 */
	private int minOf(int[] nums) {
		int min = 10000;
		for (int i=0;i<nums.length;i++) {
			min = (nums[i] < min) ? nums[i] : min;
		}
		return min;
	}

	

	public void singleTap(long timestamp, int x , int y ) {

	}

	public void penDown(long timestamp, Region region, PageInstance pageInstance) {

	}
	
	/**
	 * Unlike regionEnter and regionExit, area id 0 is forwarded here too.
	 */
	public void penUp(long timestamp, Region region, PageInstance pageInstance) {	
		
		int aid = region.getAreaId();
		piano.onPenUp(aid);
	}

	/**
	 * Returns 1 when the stroke touches the polygon of the given mode, 2 when it misses that one
	 * but touches the next, and 0 otherwise. A stroke touching both returns 1, because the current
	 * area is tested first.
	 */
	private int hitFlatArea(Stroke stroke, int flatarea) {
		int result = 0;
		
		switch (flatarea) {
			case 16: {
					// Any non-zero intersection result counts here, a looser test than the result
					// 3 used for stroke-to-stroke checks.
					if (stroke.intersectsWith(flatPolygon1) != 0) { // it hits 1
						result=1;
					} else if (stroke.intersectsWith(flatPolygon2) != 0) { // if it hit 2 but not 1
						result=2;
					} 
					break;
			}
			case 17: {
	            if (stroke.intersectsWith(flatPolygon2) != 0) { // it hits 1
	            		result=1;
				} else if (stroke.intersectsWith(flatPolygon3) != 0) { // if it hit 2 but not 1
	            		result=2;
	            }
				break;
			}
			case 18: {
	            if (stroke.intersectsWith(flatPolygon3) != 0) { // it hits 1
	            		result=1;
				} else if (stroke.intersectsWith(flatPolygon4) != 0) { // if it hit 2 but not 1
	            		result=2;
	            }
	            break;
			}
			case 19: {
	            if (stroke.intersectsWith(flatPolygon4) != 0) { // it hits 1
	            		result=1;
				} else if (stroke.intersectsWith(flatPolygon5) != 0) { // if it hit 2 but not 1
	            		result=2;
	            }
	            break;
			}
			// Area 20 has no following polygon, so only 0 or 1 can come back.
			case 20: {
	            if (stroke.intersectsWith(flatPolygon5) != 0) { // it hits 1
	            		result=1;
	            }
	            break;
			}
		}
		return result;
		
	}	

	/**
	 * Ends a collection step early; it acts only while a timeout from an accepted stroke is
	 * pending (timeoutTask non-null), and does nothing in the other modes.
	 */
	public void doubleTap(long timestamp, int x, int y) {
		int pianoMode = piano.getState();
		Piano.logMode(" DOUBLE TAP IN MODE ======================================================== ", pianoMode);
		
		switch (pianoMode) {
            case 1: { // Keys
               break;
            }
            case 2: {	
                break;
            }
            case 3: {
        		break;
            }
            case 4: { 
            	break;
            }
            case 5: { 
            	break;
            }
            case 6: { 
                break;
            }
            case 7: { 
                break;
            }
            case 8: {
                break;
            }
            case 9: {
            	break;
            }
           
            case 10: {

                break;
            }
            case 11: {
            	break;
            }
            case 12: { // I area
             	if (timeoutTask != null) {
             		cancelTimers();
             		piano.nextMode();
             	}
            	break;
            }
            case 13: {  // R area
             	// In the R area the double tap only arms doubleTapPending and stops the timer; the
             	// advance waits for the next tap-sized stroke in strokeCreated.
             	if (timeoutTask != null) {
             		doubleTapPending = true;
             		cancelTimers();
             	}
            	break;
            }
            case 14: {

                break;
            }
            case 15: {
             
                break;
            }
            case 16: {  // Flat Stroke 1 Area
            		// A flat area with no stroke cannot be ended by a double tap; it also has to
            		// arrive within the 100 ms timeout of the last stroke.
            		if (flatStrokeCount1 == 0) return;
            		if (timeoutTask != null) {
            			cancelTimers();
                 		piano.nextMode();
            		}
            		break;
            }
            case 17: {  // Flat Stroke 2 Area
            		if (flatStrokeCount2 == 0) return;
            		if (timeoutTask != null) {
            			cancelTimers();
                 		piano.nextMode();
            		}
                   break;
            }
            case 18: {  // Flat Stroke 3 Area
            		if (flatStrokeCount3 == 0) return;
            		if (timeoutTask != null) {
            			cancelTimers();
                 		piano.nextMode();
            		}
            		break;
            }
            case 19: {  // Flat Stroke 4 Area
            		if (flatStrokeCount4 == 0) return;
            		if (timeoutTask != null) {
            			cancelTimers();
                 		piano.nextMode();
            		}
            		break;
            }
            case 20: {  // Flat Stroke 5 Area
        			if (flatStrokeCount5 == 0) return;
            		if (timeoutTask != null) {
            			cancelTimers();
                 		piano.nextMode();
            		}
                   break;
            }
        }
		
	}
	
	/**
	 * Cancels any timeout and drops every stroke and polygon, then allocates fresh key, I, R and
	 * flat arrays through resetState and resetFlatStrokes. doubleTapPending, currentRegion, the
	 * saved shapes and the page state are left as they are.
	 */
	public void resetAll() {
				
		cancelTimers();
		flatStrokeCount5 = 0;
    	flatStrokeCount4 = 0;
    	flatStrokeCount3 = 0;
    	flatStrokeCount2 = 0; 
    	flatStrokeCount1 = 0; 
    	rStrokeCount = 0; 
    	iStrokeCount = 0; 
    	keyStrokeCount = 0;

        leftStroke = null;
    	rightStroke = null;
		keyStrokes = null;
		iStrokes = null;
		rStrokes = null;
		flatStrokes1 = null;
		flatStrokes2 = null;
		flatStrokes3 = null;
		flatStrokes4 = null;
		flatStrokes5 = null;
		keyPolygon8 = null;
		keyPolygon7 = null;
		keyPolygon6 = null;
		keyPolygon5 = null;
		keyPolygon4 = null;
		keyPolygon3 = null;
		keyPolygon2 = null;
		keyPolygon1 = null;
 		// Runs after the nulling above, so every array ends up allocated and empty rather than
 		// null.
 		resetState();
		
 		resetFlatStrokes();
	}

	// strokes this small are treated as taps, not as drawn areas
	private boolean isTooSmall(Stroke stroke) {

	    // Only the stroke's bounding box is measured, not its length.
	    Rectangle R = stroke.getBoundingBox();
	    int width = R.getWidth();
	    int height = R.getHeight();

        // True when both sides are under 25, or the box area is under 900. Example: 40 by 20 gives
        // 800, too small; 30 by 30 gives 900, kept; 20 by 100 gives 2000, kept.
        if ((width < 25 && height < 25) || (width*height < 900)) {
            System.out.println("TOO SMALL   : Maybe a DTAP");
            return true;
        }
        return false;
	}

	 public void tryAgain() {
		// Sound 20 (PP_TryAgain) is what every rejection path plays; the step stays.
		piano.audio.playSound(20);
	}
	
	 /**
	  * Static entry point for the timeout; it passes control to the manager's cancelAndSettle.
	  */
	 static void onTimeout(PianoEventManager manager) {
		manager.cancelAndSettle();
	}
	
}
