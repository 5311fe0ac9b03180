/*
 * Walks one slide's parsed timing tree and build list and gathers the ids of every shape they
 * name. Each logged level shifts the log indent by 4 and shifts it back by 4 on the way out, so
 * nesting shows in the log. Ids from build list items and from behavior targets all go into one
 * set, which containsShape answers from. Behavior targets also become TimingEntry records in the
 * order that the depth-first walk of parseTimeNode meets them.
 */
package com.syvinex.zmps.conversion.slide;

import app.anim.parse.BuildContainer;
import app.anim.parse.ChildElement;
import app.anim.parse.ShapeElement;
import app.anim.parse.ShapeRefHandler;
import app.anim.parse.TimeNodeElement;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SlideTiming {

	
	/**
	 * Holds Integer ids, so a shape built or targeted many times appears once.
	 */
	private HashSet shapeIds =  new HashSet();
	
	/**
	 * TimingEntry records in walk order; a target is added only when its id differs from the last
	 * entry's, so targets A, A, B, A give A, B, A.
	 */
	public List entries = new ArrayList();
	private int slideIndex = 0;
	/**
	 * Both inputs are optional at each level: a null list or null children skips that part without
	 * error.
	 */
	SlideTiming(final ShapeRefHandler data_timing, int _slide_i)
	{
		slideIndex = _slide_i;
		Log.logPrintf(10, "Slide Timing\n");
		Log.shiftIndent(10, 4);
		if(data_timing.timeNodeList!=null)
		{
			if(data_timing.timeNodeList.children!=null)
			{
				Log.logPrintf(10, "Slide Time Node List\n");
				Log.shiftIndent(10, 4);
				for(ElementBase timeNode : data_timing.timeNodeList.children)
				{
					// Only children with id 0x0682 are descended into here; any other id at the
					// top level is ignored.
					switch(timeNode.elementId.getId())
					{
					case 0x0682:
						ChildElement data_tnLsit = (ChildElement)timeNode;
						parseTimeNode(data_tnLsit);
						break;
					default:
						break;
					}
				}
				Log.shiftIndent(10,-4);
			}
		}
		
		if(data_timing.buildList!=null)
		{
			if(data_timing.buildList.items!=null)
			{
				Log.logPrintf(10, "Build List\n");
				Log.shiftIndent(10, 4);
				for(ElementBase timeNode : data_timing.buildList.items)
				{
					switch(timeNode.elementId.getId())
					{
					case 0x01fd:
						ShapeElement data_bldP=(ShapeElement)timeNode;
						Log.logPrintf(10, "Build Paragraph\n");
						Log.shiftIndent(10, 4);
						if(data_bldP.shapeId!=null)
						{
							Log.logPrintf(10, "spid %s\n",data_bldP.shapeId);
							// Integer.parseInt throws NumberFormatException if the spid string is
							// not a plain decimal number, which aborts the whole constructor.
							this.shapeIds.add( new Integer( Integer.parseInt( data_bldP.shapeId)));
						}
						Log.shiftIndent(10,-4);
						break;
					default:
						break;
					}
				}
				Log.shiftIndent(10,-4);
			}
		}
		Log.shiftIndent(10,-4);
		
	}
	/**
	 * True if the id was seen in the build list or as any behavior target during construction.
	 */
	public final boolean containsShape(final int id)
	{
		
		return this.shapeIds.contains( new Integer( id));
	}

	/**
	 * Recurses through id 0x0682 children at any depth, and looks one level into 0x07a2 children,
	 * whose own 0x07a2 children are only logged, not descended into.
	 */
	private void parseTimeNode(ChildElement timeNode) {
		Log.logPrintf(10, "Parallel Time Node\n");
		Log.shiftIndent(10, 4);
		if(timeNode.child !=null)
		{
			
			if(timeNode.child.childTimeNodeList!=null)
			{
				if(timeNode.child.childTimeNodeList.children!=null)
				{
					for(ElementBase child : timeNode.child.childTimeNodeList.children)
					{
						switch(child.elementId.getId())
						{
						case 0x0682:
							ChildElement data_tnLsit = (ChildElement)child;
							parseTimeNode(data_tnLsit);
							break;
						case 0x07a2:
							TimeNodeElement data_seq=(TimeNodeElement)child;
							Log.logPrintf(10, "Sequence Time Node\n");
							Log.shiftIndent(10, 4);
							if(data_seq.timeChild!=null)
							{
								if(data_seq.timeChild.childTimeNodeList!=null)
								{
									if(data_seq.timeChild.childTimeNodeList.children!=null)
									{
										// Inside this nested list, 0x0682 children recurse back
										// into parseTimeNode, so deeper trees are still reached
										// through them.
										for(ElementBase child_1 : data_seq.timeChild.childTimeNodeList.children)
										{
											switch(child_1.elementId.getId())
											{
											case 0x0682:
												ChildElement data_tnList_1 = (ChildElement)child_1;
												parseTimeNode(data_tnList_1);
												break;
											case 0x07a2:
												Log.logPrintf(10, "Sequence\n");
												break;
											}
										}
									}
								}
							}
							Log.shiftIndent(10,-4);
							break;
						case 0x07a8:
							BuildContainer data_bhvr=(BuildContainer)child;
							Log.logPrintf(10, "Set Behavior\n");
							Log.shiftIndent(10, 4);
							if(data_bhvr.commonBehavior!=null)
							{
								if(data_bhvr.commonBehavior.targetElement!=null)
								{
									if(data_bhvr.commonBehavior.targetElement.shapeTarget!=null)
									{
										Log.logPrintf(10, "spid %s\n", data_bhvr.commonBehavior.targetElement.shapeTarget.spid);
										// The id enters the set for every behavior target, even
										// when the entries check below adds no TimingEntry.
										this.shapeIds.add( new Integer( Integer.parseInt( data_bhvr.commonBehavior.targetElement.shapeTarget.spid)));
										// The flag passed to TimingEntry is true only when the
										// target carries a text element with a paragraph range.
										if(data_bhvr.commonBehavior.targetElement.shapeTarget.textElement!=null && data_bhvr.commonBehavior.targetElement.shapeTarget.textElement.paragraphRange!= null)
										{
											TimingEntry data = new TimingEntry(Integer.parseInt(data_bhvr.commonBehavior.targetElement.shapeTarget.spid),true, slideIndex );
											// Compared only with the last entry, not the whole
											// list, so an id can appear again after another id.
											if(entries.isEmpty()){
												entries.add(data);
											}else if(((TimingEntry)this.entries.get(this.entries.size()-1)).shapeId!=Integer.parseInt(data_bhvr.commonBehavior.targetElement.shapeTarget.spid)){
												entries.add(data);
											}
										}else{
											TimingEntry data = new TimingEntry(Integer.parseInt(data_bhvr.commonBehavior.targetElement.shapeTarget.spid),false, slideIndex );
											
											if(entries.isEmpty()){
												entries.add(data);
											}else if(((TimingEntry)this.entries.get(this.entries.size()-1)).shapeId!=Integer.parseInt(data_bhvr.commonBehavior.targetElement.shapeTarget.spid)){
												entries.add(data);
											}
										}
									}
								}
							}
							Log.shiftIndent(10,-4);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		Log.shiftIndent(10,-4);
	}
	
}
