/*
 * Holds a member's archive as a four-level tree of plain serializable beans: BaseFileModel owns a
 * list of MemberArchive categories, each category lists Item entries, each Item lists ItemChoose
 * entries, and an entry may carry a RestrainList whose MemberName entries repeat the entry's
 * shape. Beyond getters and setters, MemberArchive offers a flat header-plus-rows view for list
 * display. Item can clone itself with its whole subtree through Java serialization, and ItemChoose
 * maps a boolean show property onto a string. Every class here pins its own serialVersionUID, and
 * every setter stores the given list or object by reference without copying.
 */
package com.rensavio.mvp.model.personalcenter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class BaseFileModel implements Serializable {
	/**
	 * Pinned so that Java serialization can still read streams written before a field was added or
	 * removed, instead of using an ID computed from the class shape; each nested class pins its
	 * own ID the same way.
	 */
	private static final long serialVersionUID = -2243574304990796102L;

	/**
	 * getMemberArchive returns the very list passed to setMemberArchive, so edits made through
	 * either side are shared.
	 */
	private ArrayList<MemberArchive> memberArchives;

	/**
	 * Plain int with no range check; it reads 0 when never set.
	 */
	private int isGuest;

	/**
	 * Delegates to Object.toString, so the text is the class name and identity hash, not any field
	 * values.
	 */
	@Override
    public String toString() {
        return super.toString();
    }

	public ArrayList<MemberArchive> getMemberArchive() {
		return memberArchives;
	}

	public void setMemberArchive(ArrayList<MemberArchive> memberArchive) {
		this.memberArchives = memberArchive;
	}

	public int getIsGuest() {
		return isGuest;
	}

	public void setIsGuest(int isGuest) {
		this.isGuest = isGuest;
	}

	/**
	 * One category: categoryName and itemImg make up the header row, and the Item list supplies
	 * the rows that follow it.
	 */
	public static class MemberArchive implements Serializable{
		private static final long serialVersionUID = 2678310025634470188L;
		private String category;
		private String categoryName;
		private String itemImg;
        private ArrayList<Item> list;

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getItemImg() {
			return itemImg;
		}

		public void setItemImg(String itemImg) {
			this.itemImg = itemImg;
		}

        /**
         * Maps a flat position onto header plus rows: position 0 returns the String categoryName +
         * itemImg, and any other position p returns the Item at p - 1. With three Items, position
         * 3 gives list.get(2), and position 4 throws IndexOutOfBoundsException. A null part is
         * concatenated as the text null, and a null list throws NullPointerException for any
         * position above 0.
         */
        public Object getItem(int position){
            if(position == 0){
                return categoryName + itemImg;
            }
            return list.get(position - 1);
        }

        /**
         * One more than the row count because of the header at position 0, so an empty list gives
         * 1. This pairs with getItem, which accepts positions 0 to getItemCount() - 1. A null list
         * throws NullPointerException here.
         */
        public int getItemCount(){
            return list.size() + 1;
        }

		/**
		 * The same list object that setItemList stored; getItem and getItemCount read it live, so
		 * changes to it alter the flattened view at once.
		 */
		public ArrayList<Item> getItemList() {
			return list;
		}

		public void setItemList(ArrayList<Item> itemList) {
			this.list = itemList;
		}

		/**
		 * One entry of a category, described by string attributes and owning the ItemChoose list
		 * under the same getItemList name that MemberArchive uses for its Items.
		 */
		public static class Item implements Serializable{
			private static final long serialVersionUID = 1347910450374745147L;
			private String category;
			private String categoryName;
            private String dictName;
            private String help;
            private String isShow;
            private String isNeed;
            private String itemCode;
            private String itemImg;
            private String itemType;
            private String pCode;
            private String seq;
            private String tie;
            private String rule;
            private String values;

            private ArrayList<ItemChoose> itemList;

            /**
             * Returns an independent copy of this Item and everything it reaches by writing it to
             * an in-memory byte array with ObjectOutputStream and reading it back. Editing the
             * copy's lists, ItemChoose entries or RestrainList data therefore leaves the original
             * unchanged. This depends on every reachable class being Serializable, which holds for
             * all nested types here. The result is typed Object, so callers cast it to Item, and
             * stream failures surface as the declared Exception.
             */
            public Object deepCopy() throws Exception{
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bao);
                oos.writeObject(this);
                ByteArrayInputStream bais = new ByteArrayInputStream(bao.toByteArray());
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }

            public ArrayList<ItemChoose> getItemList() {
                return itemList;
            }

            public void setItemList(ArrayList<ItemChoose> itemList) {
                this.itemList = itemList;
            }

            /**
             * The three picture strings are independent fields; setting one does not change the
             * others.
             */
            private String picPath;
            private String picPathS;
            private String picUrl;

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPathS(String picPathS) {
                this.picPathS = picPathS;
            }

            public String getPicPathS() {
                return picPathS;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getTie() {
                return tie;
            }

            public void setTie(String tie) {
                this.tie = tie;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getIsNeed() {
                return isNeed;
            }

            public void setIsNeed(String isNeed) {
                this.isNeed = isNeed;
            }

            public String getpCode() {
                return pCode;
            }

            public void setpCode(String pCode) {
                this.pCode = pCode;
            }

            public String getDictName() {
                return dictName;
            }

            public void setDictName(String dictName) {
                this.dictName = dictName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getHelp() {
                return help;
            }

            public void setHelp(String help) {
                this.help = help;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getValues() {
                return values;
            }

            public void setValues(String values) {
                this.values = values;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public String getItemImg() {
                return itemImg;
            }

            public void setItemImg(String itemImg) {
                this.itemImg = itemImg;
            }

            public String getSeq() {
                return seq;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public String getItemCode() {
                return itemCode;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public String getIsShow() {
                return isShow;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            /**
             * One entry in an Item's list, holding an id, codes and names plus an optional
             * RestrainList; isRestrain and isValue are plain strings that this class does not
             * interpret.
             */
            public static class ItemChoose implements Serializable{
                private static final long serialVersionUID = -7880896406915289458L;
                private String id;
                private String isRestrain;
                private String isValue;

                public String getValuecontent() {
                    return valuecontent;
                }

                public void setValuecontent(String valuecontent) {
                    this.valuecontent = valuecontent;
                }

                private String valuecontent;
                private String valueName;
                /**
                 * At most one RestrainList per entry, null until setRestrainList is called.
                 */
                private RestrainList restrainList;

                /**
                 * Stored as a string but read and written through a boolean property; it starts as
                 * 1, so a fresh entry counts as shown until setShow(false) is called.
                 */
                private String isShow = "1";

                /**
                 * True for any value other than exactly 0: 1 gives true, 0 gives false, and an
                 * unexpected value such as 2 also gives true.
                 */
                public boolean isShow() {
                    return !isShow.equals("0");
                }

                /**
                 * Writes only the two strings 1 or 0, so a round trip through isShow returns the
                 * same boolean.
                 */
                public void setShow(boolean show) {
                    if(show){
                        isShow = "1";
                    }else{
                        isShow = "0";
                    }
                }

                public RestrainList getRestrainList() {
                    return restrainList;
                }

                public void setRestrainList(RestrainList restrainList) {
                    this.restrainList = restrainList;
                }

                public String getValueName() {
                    return valueName;
                }

                public void setValueName(String valueName) {
                    this.valueName = valueName;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIsValue() {
                    return isValue;
                }

                public void setIsValue(String isValue) {
                    this.isValue = isValue;
                }

                public String getIsRestrain() {
                    return isRestrain;
                }

                public void setIsRestrain(String isRestrain) {
                    this.isRestrain = isRestrain;
                }

                public String getValueCode() {
                    return valueCode;
                }

                public void setValueCode(String valueCode) {
                    this.valueCode = valueCode;
                }

                private String valueCode;

                /**
                 * Hangs under one ItemChoose and repeats most of an Item's string attributes, with
                 * a list of MemberName entries in place of ItemChoose entries.
                 */
                public static class RestrainList implements Serializable{
                    private static final long serialVersionUID = -4100757160769811593L;
                    private String categoryName;

                    public String getItemType() {
                        return itemType;
                    }

                    public void setItemType(String itemType) {
                        this.itemType = itemType;
                    }

                    private String dictName;
                    private String help;
                    private String isNeed;
                    private String isShow;
                    private String itemCode;
                    private String itemImg;
                    private String itemType;
                    private String pCode;
                    private String rule;
                    private String tie;
                    /**
                     * MemberName entries repeat ItemChoose's id, flag and value fields but carry
                     * no RestrainList, so the nesting stops at this level.
                     */
                    private ArrayList<MemberName> itemList;

                    public String getIsNeed() {
                        return isNeed;
                    }

                    public void setIsNeed(String isNeed) {
                        this.isNeed = isNeed;
                    }

                    public String getItemCode() {
                        return itemCode;
                    }

                    public void setItemCode(String itemCode) {
                        this.itemCode = itemCode;
                    }

                    public String getRule() {
                        return rule;
                    }

                    public void setRule(String rule) {
                        this.rule = rule;
                    }

                    public String getCategoryName() {
                        return categoryName;
                    }

                    public void setCategoryName(String categoryName) {
                        this.categoryName = categoryName;
                    }

                    public String getIsShow() {
                        return isShow;
                    }

                    public void setIsShow(String isShow) {
                        this.isShow = isShow;
                    }

                    public String getHelp() {
                        return help;
                    }

                    public void setHelp(String help) {
                        this.help = help;
                    }

                    public String getTie() {
                        return tie;
                    }

                    public void setTie(String tie) {
                        this.tie = tie;
                    }

                    public String getItemImg() {
                        return itemImg;
                    }

                    public void setItemImg(String itemImg) {
                        this.itemImg = itemImg;
                    }

                    public String getpCode() {
                        return pCode;
                    }

                    public void setpCode(String pCode) {
                        this.pCode = pCode;
                    }

                    public String getDictName() {
                        return dictName;
                    }

                    public void setDictName(String dictName) {
                        this.dictName = dictName;
                    }

                    public ArrayList<MemberName> getItemList() {
                        return itemList;
                    }

                    public void setItemList(ArrayList<MemberName> itemList) {
                        this.itemList = itemList;
                    }

                    /**
                     * Leaf of the tree: five string fields with plain accessors and no nested
                     * objects.
                     */
                    public static class MemberName implements Serializable{
                        private static final long serialVersionUID = -2827349306172511207L;
                        private String id;
                        private String isRestrain;
                        private String isValue;
                        private String valueCode;
                        private String valueName;

                        public String getIsValue() {
                            return isValue;
                        }

                        public void setIsValue(String isValue) {
                            this.isValue = isValue;
                        }

                        public String getValueName() {
                            return valueName;
                        }

                        public void setValueName(String valueName) {
                            this.valueName = valueName;
                        }

                        public String getValueCode() {
                            return valueCode;
                        }

                        public void setValueCode(String valueCode) {
                            this.valueCode = valueCode;
                        }

                        public String getIsRestrain() {
                            return isRestrain;
                        }

                        public void setIsRestrain(String isRestrain) {
                            this.isRestrain = isRestrain;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }
                    }

                }
            }
		}
	}

}
