package solbeDor.resources;

import ij.ImagePlus;
import ij.WindowManager;
import ij.io.Opener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import oj.OJ;
import oj.gui.tools.ToolManagerOJ;
import oj.processor.state.CreateCellStateOJ;
import oj.project.CellOJ;
import oj.project.ImagesOJ;
import oj.project.LocationOJ;
import oj.project.YtemDefOJ;
import oj.project.YtemOJ;

/** Use this class to both register the proposed points and also apply the points. It is best to do these in this order.
 * For either function, it really only needs the ImagesOJ object and the String of the filename of the Image that is the
 * "Origin" of the points to be registered. */
public class PtRegger {    
    /** A hashmap of the ICP for each "origin -> destination" key.*/
    private HashMap<String, IterativeClosestPoint> icps;
    private HashMap<String, Integer> nums_AlignmentOperationsDone;

    /** The Filename of the Image from which points will be fitted to all other Images.*/
    private String origin;
    
    /** Each destination image's landmarks in cell order, under its filename, for applyPoints. */
    private HashMap<String, List<Point>> privateDestLandmarks = new HashMap<String, List<Point>>();
    
    
    public PtRegger() {
        icps = new HashMap<String, IterativeClosestPoint>();
        nums_AlignmentOperationsDone = new HashMap<String, Integer>();
        origin = "";
    }
    
    public PtRegger(String originFilename) {
        icps = new HashMap<String, IterativeClosestPoint>();
        nums_AlignmentOperationsDone = new HashMap<String, Integer>();
        origin = originFilename;
    }

    public void doRegistration(ImagesOJ images) {
        doRegistration(images, origin);
    }

    /**
     * Fits the origin's landmarks to each other image's landmarks with ICP. Each fit is stored
     * under the key "origin -> destination" for applyPoints.
     */
    public void doRegistration(ImagesOJ images, String originFilename) {
        List<Point> originLandmarks = new ArrayList<Point>();
        
        // create list of all Points that are Landmarks
        int origFirstCell = images.getImageByName(originFilename).getFirstCell();
        int origLastCell = images.getImageByName(originFilename).getLastCell();
        
        for (int oCellNum = origFirstCell; oCellNum <= origLastCell; oCellNum++) {
            // get the current row in the Data table
            CellOJ oCurrCell = OJ.getData().getCells().getCellByIndex(oCellNum);
            // A missing cell ends the whole registration, so every destination image is left
            // without an ICP entry.
            if (oCurrCell == null) return;
            
            // go through each Ytem in this row
            int oYtemsCount = oCurrCell.getYtemsCount();
            for (int oYtemNo = 0; oYtemNo < oYtemsCount; oYtemNo++) {
                // get the Ytem and YtemDef
                YtemOJ oYtem = oCurrCell.getYtemByIndex(oYtemNo);
                YtemDefOJ oYdef = OJ.getData().getYtemDefs().getYtemDefByName(oYtem.getYtemDef());
                LocationOJ oLoc = oYtem.getLocation(0);
                Point oPt = new Point(oLoc.getX(), oLoc.getY(), oYtem.getStackIndex());
                // Only items whose definition name is exactly "landmark" or "Landmark" count. Each
                // point uses location 0 and the item's stack index as z.
                if (oYdef.getYtemDefName().equals("landmark") || oYdef.getYtemDefName().equals("Landmark")) {
                    originLandmarks.add(oPt);
                }
            }
        }
                        
        // loops through destination images (anything that's not the source image)
        for (int i = 0; i < images.getImagesCount(); i++) {
            
            if (!images.getImageByIndex(i).getFilename().equals(originFilename)) {
                // get the first and last Cell associated with this Image
                int firstCell = images.getImageByIndex(i).getFirstCell();
                int lastCell = images.getImageByIndex(i).getLastCell();
                List<Point> destinationLandmarks = new ArrayList<Point>();
                // Also kept for applyPoints, which places these recorded positions instead of
                // transformed origin landmarks.
                privateDestLandmarks.put(images.getImageByIndex(i).getFilename(), destinationLandmarks);
                
                // loops through the cells
                for (int cellNum = firstCell; cellNum <= lastCell; cellNum++) {
                    // get the current row in the Data table
                    CellOJ currCell = OJ.getData().getCells().getCellByIndex(cellNum);
                    if (currCell == null) continue;
                    
                    // go through each Ytem in this row
                    int ytemsCount = currCell.getYtemsCount();
                    for (int ytemNo = 0; ytemNo < ytemsCount; ytemNo++) {
                        // get the Ytem and YtemDef
                        YtemOJ ytem = currCell.getYtemByIndex(ytemNo);
                        YtemDefOJ ydef = OJ.getData().getYtemDefs().getYtemDefByName(ytem.getYtemDef());
                        LocationOJ loc = ytem.getLocation(0);
                        Point pt = new Point(loc.getX(), loc.getY(), ytem.getStackIndex());
                        if (ydef.getYtemDefName().equals("landmark") || ydef.getYtemDefName().equals("Landmark")) {
                            destinationLandmarks.add(pt);
                        }
                    }
                }
                
                IterativeClosestPoint newICP = new IterativeClosestPoint(destinationLandmarks);
                System.out.println("~~~ calcs image " + Integer.toString(i + 1) + " of " + Integer.toString(images.getImagesCount()));
                // Each destination starts from a copy of the unmoved origin landmarks, so earlier
                // fits don't carry over.
                List<Point> modLandmarks = new ArrayList<Point>(originLandmarks);
                
                System.out.println("sanity check");
                for (Point aPointy : modLandmarks) {
                    System.out.println("> " + aPointy.print());
                }
                
                int numIters = 0;
                // Iterates until the error falls below 1e-6 or 5000 passes have run. Each pass
                // refines the previous pass's output.
                while ((newICP.getError() >= 0.000001) && (numIters < 5000)) {
                    newICP.runAlgorithm(modLandmarks);
                    // copy the output of newICP.getLatestTrans() back into the 'modLandmarks' ArrayList
                    modLandmarks = new ArrayList<Point>(newICP.getLatestTrans());
                    numIters++;
                }
                
                // This key format must match the lookup in applyPoints.
                String ICPHashKey = originFilename + " -> " + images.getImageByIndex(i).getFilename();
                icps.put(ICPHashKey, newICP);
            } 
        }
    }
    
    /**
     * Replaces every cell on each non-origin image with transformed copies of all items on the
     * origin image. Run doRegistration with the same origin first, or no fit will be found.
     */
    public void applyPoints(ImagesOJ images, String originFilename)
    {
        List<Point> originPoints = new ArrayList<Point>();
        // Kept parallel to originPoints; the same index gives the same item.
        List<String> originPointTypes = new ArrayList<String>();
        
        // create list of all Points on the origin Image, with their types
        int firstCell = images.getImageByName(originFilename).getFirstCell();
        int lastCell = images.getImageByName(originFilename).getLastCell();
        
        for (int cellNum = firstCell; cellNum <= lastCell; cellNum++) {
            // get the current row in the Data table
            CellOJ currCell = OJ.getData().getCells().getCellByIndex(cellNum);
            if (currCell == null) return;
            
            // go through each Ytem in this row
            int ytemsCount = currCell.getYtemsCount();
            for (int ytemNo = 0; ytemNo < ytemsCount; ytemNo++) {
                // get the Ytem and YtemDef
                YtemOJ ytem = currCell.getYtemByIndex(ytemNo);
                YtemDefOJ ydef = OJ.getData().getYtemDefs().getYtemDefByName(ytem.getYtemDef());
                LocationOJ loc = ytem.getLocation(0);
                Point pt = new Point(loc.getX(), loc.getY(), ytem.getStackIndex());
                originPoints.add(pt);
                originPointTypes.add(ydef.getYtemDefName());
            }
        }
        
        // loops through destination images (anything that's not the source image)
        for (int i = 0; i < images.getImagesCount(); i++)
        {
            if (!Objects.equals(images.getImageByIndex(i).getFilename(), originFilename))
            {
                int destFirstCell = images.getImageByIndex(i).getFirstCell();                
                
                // get the "someImp" as a pointer to the ImagePlus
                ImagePlus someImp = WindowManager.getImage(images.getImageByIndex(i).getFilename());
                boolean wasOpen = someImp != null;
                
                // opens the Image if it is not open
                if (someImp == null) {
                    Opener anOpener = new Opener();
                    anOpener.setSilentMode(true);
                    // Silent mode suppresses dialogs. The file is looked up in the project
                    // directory.
                    someImp = anOpener.openImage(OJ.getData().getDirectory() + images.getImageByIndex(i).getFilename());
                }
                
                // an Image that can't be opened keeps its cells
                if (someImp == null) {
                    System.out.println("~~~ cannot open " + images.getImageByIndex(i).getFilename() + ", so it is left as it is");
                    continue;
                }
                
                // delete everything on this image first, unless nothing's marked up
                if (destFirstCell >= 0) {
                    // delete the cells from last to first
                    for (int cellIndex = images.getImageByIndex(i).getLastCell(); cellIndex >= destFirstCell; cellIndex--){
                        OJ.getData().getCells().removeCellByIndex(cellIndex);
                        OJ.getEventProcessor().fireCellChangedEvent();
                    }
                }
                
                // activates the Image if it's the current Image we're pointing at
                someImp.show();
                
                String thisICPHashKey = originFilename + " -> " + images.getImageByIndex(i).getFilename();
                IterativeClosestPoint thisICP = icps.get(thisICPHashKey);
                List<Point> destLandmarks = privateDestLandmarks.get(images.getImageByIndex(i).getFilename());
                
                System.out.println("~~~ transforms for image " + Integer.toString(i + 1) + " of " + Integer.toString(images.getImagesCount()));
                List<Point> pointsToAddToHere = thisICP.applyAllTransformations(originPoints);
                
                int pointNum = 0;
                int landmarkNum = 0;
                for (Point aPoint : pointsToAddToHere){
                    String currDefAsString = originPointTypes.get(pointNum);
                    
                    // Switches to the Marker tool unless a cell-creating tool is already active,
                    // so the simulated click below creates a marker.
                    if (!(OJ.getToolStateProcessor().getToolStateObject() instanceof CreateCellStateOJ))
                        ToolManagerOJ.getInstance().selectTool("Marker");
                    
                    // The new marker gets the same item type as the origin item at this index.
                    OJ.getMacroProcessor().switchToItem(currDefAsString);
                    double proposedX;
                    double proposedY;
                    int proposedZ;
                    Point placeThis = new Point(0, 0, 0);
                    
                    // placing landmarks is the odd special case: each goes to this image's own
                    // landmark in the same place in cell order, while it has one
                    if ((currDefAsString.equals("landmark") || currDefAsString.equals("Landmark")) && landmarkNum < destLandmarks.size())
                    {
                        Point thisPointRef = destLandmarks.get(landmarkNum++);
                        placeThis.setX(thisPointRef.getX());
                        placeThis.setY(thisPointRef.getY());
                        placeThis.setZ((int)thisPointRef.getZ());
                    }
                    else
                    {
                        // get the proposed X and Y points
                        proposedX = aPoint.getX();
                        proposedY = aPoint.getY();
                        // Truncated toward zero, then capped at the stack size and floored at 1.
                        // For example, 10 slices × 2 channels × 3 frames caps z at 60.
                        proposedZ = (int)aPoint.getZ();
                        
                        // determine if this point is off screen
                        if (images.getImageByIndex(i).getImagePlus().getProcessor().getPixel((int)proposedX, (int)proposedY) == 0)
                        {
                            // getDimensions gives width first, then height. For example, x = 530
                            // on a 512-wide image becomes 511.
                            int maxX = images.getImageByIndex(i).getImagePlus().getDimensions()[0];
                            int maxY = images.getImageByIndex(i).getImagePlus().getDimensions()[1];
                            
                            if ((int)proposedX < 0)
                                proposedX = 0;
                            else if ((int)proposedX > maxX - 1)
                                proposedX = maxX - 1;
                            
                            if ((int)proposedY < 0)
                                proposedY = 0;
                            else if ((int)proposedY > maxY - 1)
                                proposedY = maxY - 1;
                        }
                        
                        // make certain this is z is on this Image's time series
                        if (proposedZ > images.getImageByIndex(i).getImagePlus().getStackSize())
                            proposedZ= images.getImageByIndex(i).getImagePlus().getStackSize();
                        else if (proposedZ < 1)
                            proposedZ = 1;

                        placeThis.setX(proposedX);
                        placeThis.setY(proposedY);
                        placeThis.setZ(proposedZ);
                    }
                    
                    // Simulates a mouse press at (x, y) on slice z of this image, which creates
                    // the marker.
                    OJ.getToolStateProcessor().mousePressed(images.getImageByIndex(i).getFilename(), (int)placeThis.getZ(), placeThis.getX(), placeThis.getY(), 0);
                    
                    // Assumes the transformed points come back one per origin point, in the same
                    // order, so the types stay aligned.
                    pointNum++;
                }
                
                // an Image that was open before stays open, keeping its unsaved changes
                if (wasOpen) continue;
                // close the image so as to not clutter up the screen
                someImp.changes = false;
                // Clearing changes first keeps ImageJ from asking to save the image on close.
                someImp.close();
            }
        }
    }
}
