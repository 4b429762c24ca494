/*
 * Shows a hybridization as a small, non-editable 3D model inside a sticky button and writes its
 * description into a label the caller supplies. setHybridization builds the molecule, resets the
 * rotation and then turns it according to its geometry value before recalculating the transform;
 * null clears the label and shows an empty molecule. The canvas is placed by hand, because the
 * button has no layout.
 */
package jalriRel.gui.mk;

import jalriRel.awt.Button3D;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.jalriRelGUI;

import java.awt.Color;
import java.awt.Label;

public final class HybridButton extends Button3D {

	jalriRelGUI gui;
	Label label;
	MoleculeCanvas3D canvas;
	Hybridization hybridization = null;

	public HybridButton(jalriRelGUI inGui, Label inLabel) {
		super();
		
		gui = inGui;
		label = inLabel;

		sticky = true;
		setPressedColor(Color.white);
		
		setLayout(null);

		canvas = new MoleculeCanvas3D(gui.context);
		canvas.setEditable(false);
		canvas.setPercent(1.5f);
		// Placed by hand at 7,5 with size 50x50, since the layout is null.
		canvas.setBounds(7, 5, 50, 50);

		add(canvas);
	}

	public void setHybridization(Hybridization h) {
		if (h == null) {
			canvas.resetRotation();
			hybridization = null;
			label.setText("");
			canvas.setMolecule(new Molecule(gui.context));
			return;
		}
		// Reselecting the same hybridization keeps the current molecule, turned as it is, instead of
		// rebuilding it.
		if (h.equals(hybridization)) return;
		label.setText(h.getDescription());
		hybridization = h;
		canvas.setMolecule(h.createMolecule(gui.context));
        // The rotation is reset after the new molecule is set, so turns from the previous model do
        // not add up. Every model gets the -90 degree x turn.
        canvas.resetRotation();
		canvas.molecule.rotate.xrot(-90.0);
		// orient the model according to its geometry
		switch (h.geometry) {
			case 4:
				{
					canvas.molecule.rotate.yrot(-40.0);
					canvas.molecule.rotate.xrot(-30.0);
				};	
			break;
			case 2:
				{
					// For geometry 2, the z turn is skipped only when bond_info starts with 1 then
					// 0.
					if ((h.bond_info[0] != 1) || (h.bond_info[1] != 0)) {
						canvas.molecule.rotate.zrot(-30.0);
					}
				}
			break;
		}
		// Recalculated after all the turns, so the repaint shows the final orientation.
		canvas.recalculateTransform();
		repaint();
	}

	public Hybridization getHybridization() { return hybridization; }

}
