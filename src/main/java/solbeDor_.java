/*
 * ImageJ plugin that treats the project's first image as the origin, registers its landmarks to
 * every other image, then redraws the origin's points on each.
 */
import ij.plugin.PlugIn;

import oj.OJ;

import solbeDor.resources.PtRegger;

public class solbeDor_ implements PlugIn {

    @Override
    public void run(String arg) {
        System.out.println("IS THIS THING EVEN ON");
        System.out.println("WOW VERY REGISTRATION");
        PtRegger solbedor = new PtRegger(OJ.getData().getImages().getImageByIndex(0).getFilename());
        System.out.println("wow very registering");
        solbedor.doRegistration(OJ.getData().getImages());
        System.out.println("wow much points");
        // Uses the transforms that doRegistration stored, so this call must come second.
        solbedor.applyPoints(OJ.getData().getImages(), OJ.getData().getImages().getImageByIndex(0).getFilename());
        System.out.println("done");
    }
}
