package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The small catalogue the stand-in book server ships: a few books with short chapters. */
public class Catalogue {

    /** Chapters from this number on cost {@link #PRICE} coins each. */
    public static final int FIRST_PAID_CHAPTER = 4;
    public static final int PRICE = 20;

    public static class Chapter {
        public final int id;
        public final String title;
        public final String text;
        public final int price;

        Chapter(int id, String title, String text, int price) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.price = price;
        }

        public boolean isPaid() {
            return price > 0;
        }
    }

    public static class Book {
        public final int id;
        public final String name;
        public final String author;
        public final String intro;
        /** Category id and name. */
        public final int typeId;
        public final String typeName;
        /** "boy" or "girl": the store page that lists it. */
        public final String channel;
        public final boolean finished;
        public final List<Chapter> chapters = new ArrayList<>();

        Book(int id, String name, String author, String intro, int typeId, String typeName, String channel,
             boolean finished) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.intro = intro;
            this.typeId = typeId;
            this.typeName = typeName;
            this.channel = channel;
            this.finished = finished;
        }

        public int words() {
            int words = 0;
            for (Chapter chapter : chapters) {
                words += chapter.text.length();
            }
            return words;
        }

        public Chapter chapter(int id) {
            return id >= 1 && id <= chapters.size() ? chapters.get(id - 1) : null;
        }
    }

    private final List<Book> books = new ArrayList<>();

    public Catalogue() {
        add(new Book(1001, "北城旧事", "林远", "一座北方小城里，钟表匠的徒弟在旧钟楼下找到了一封没有寄出的信。",
                1, "都市", "boy", true),
                "钟楼", "信封上的邮戳已经褪色", "徒弟决定把信送到它该去的地方");
        add(new Book(1002, "星海行者", "秦川", "少年驾驶一艘修补过的货船离开矿星，去找失踪的父亲。",
                2, "科幻", "boy", false),
                "货船", "导航仪里存着一段奇怪的坐标", "补给站的老板认出了那枚徽章");
        add(new Book(1003, "剑落江南", "白石", "退隐的剑客在江南开了一家茶馆，直到旧日的对手找上门来。",
                3, "武侠", "boy", true),
                "茶馆", "门外的客人只点了一壶冷茶", "剑客从柜台下取出了那把旧剑");
        add(new Book(2001, "春日来信", "苏晴", "花店女孩每周都会收到一封匿名的信，信里写的都是她店里的花。",
                4, "言情", "girl", false),
                "花店", "今天的信里夹着一片蓝色的花瓣", "她开始留意每一个来买花的客人");
        add(new Book(2002, "宫墙深处", "顾言", "小宫女凭着一手好字被选进书房，也卷进了一桩旧案。",
                5, "古言", "girl", true),
                "书房", "一本账册的最后一页被人撕去", "她在灯下把缺的那一页默写了出来");
        add(new Book(2003, "云上的猫", "沈念", "独居的插画师收养了一只会在屋顶看云的猫。",
                6, "治愈", "girl", false),
                "屋顶", "猫总在下雨前一刻跳回窗台", "邻居家的孩子也开始来看云");
        add(new Book(2004, "雨巷伞铺", "林晚", "伞铺老板的女儿总在雨天替一位陌生人留一把蓝伞。",
                4, "言情", "girl", false),
                "伞铺", "蓝伞的伞柄上刻着一个名字", "她在雨停之前追出了巷口");
        add(new Book(2005, "灯塔守望", "许宁", "海岛上的女灯塔员收到了一位船长的无线电问候。",
                4, "言情", "girl", false),
                "灯塔", "电台里传来一段断续的歌", "她第一次在日志里写下了别人的名字");
        add(new Book(2006, "旧书店的约定", "陈书", "旧书店的店员发现总有人在同一本诗集里留言。",
                4, "言情", "girl", false),
                "旧书店", "诗集里夹着借书人的留言", "她把回信夹进了同一页");
        add(new Book(2007, "琴房四点", "周岚", "每天下午四点，隔壁琴房都会传来同一首没有弹完的曲子。",
                4, "言情", "girl", false),
                "琴房", "乐谱的最后一行被铅笔圈了起来", "她替他弹完了那一段");
        add(new Book(2008, "南方站台", "何夕", "两个常在同一班火车上相遇的人，总是错过说话的机会。",
                4, "言情", "girl", false),
                "站台", "车票背面写着一个电话号码", "她终于在下车前开了口");
        add(new Book(2009, "面包与晨光", "唐糖", "面包房的学徒每天清晨为一位晨跑的客人留下最后一个牛角包。",
                4, "言情", "girl", false),
                "面包房", "纸袋上多了一行小字", "她用他的名字给新面包取了名");
        add(new Book(2010, "月光邮差", "叶舟", "小镇的女邮差发现有人一直在给她自己写信。",
                4, "言情", "girl", false),
                "邮局", "每封信的邮票都是同一种月亮", "她按信上的地址走到了河边");
        add(new Book(2011, "花园十二号", "孟夏", "搬进老洋房的女孩发现花园里的玫瑰每晚都被人浇过水。",
                4, "言情", "girl", false),
                "花园", "水壶旁放着一副旧手套", "她在夜里守到了浇花的人");
        add(new Book(2012, "靠窗的座位", "江月", "咖啡馆的店员记得每位熟客的口味，却猜不透靠窗的那位。",
                4, "言情", "girl", false),
                "咖啡馆", "他的杯底总压着一张画", "她把那些画拼成了一张地图");
        add(new Book(2013, "冬日围巾", "白露", "毛线店的女孩为远方的笔友织了一条围巾，却不知寄往何处。",
                4, "言情", "girl", false),
                "毛线店", "笔友的信里提到了一座雪山", "她带着围巾坐上了去雪山的车");
    }

    /** Makes five short chapters from the book's own three motifs; chapters from FIRST_PAID_CHAPTER cost PRICE. */
    private void add(Book book, String place, String clue, String turn) {
        String[] titles = {"初到" + place, "线索", "转折", "夜谈", "新的一天"};
        for (int i = 1; i <= titles.length; i++) {
            StringBuilder text = new StringBuilder();
            text.append("第").append(i).append("章 ").append(titles[i - 1]).append('\n');
            text.append("    ").append(book.name).append("的故事走到了这里。").append(place)
                    .append("还是老样子，风从街口吹过来，带着一点潮气。\n");
            text.append("    ").append(clue).append("。主人公看了很久，没有说话。\n");
            text.append("    ").append(turn).append("，这是第").append(i).append("次，他们都明白事情不会再回到原来的样子。\n");
            text.append("    天色慢慢暗下来，灯一盏一盏亮起，明天还会有新的消息。\n");
            book.chapters.add(new Chapter(i, "第" + i + "章 " + titles[i - 1], text.toString(),
                    i >= FIRST_PAID_CHAPTER ? PRICE : 0));
        }
        books.add(book);
    }

    public List<Book> books() {
        return Collections.unmodifiableList(books);
    }

    public Book book(int id) {
        for (Book book : books) {
            if (book.id == id) {
                return book;
            }
        }
        return null;
    }

    public Book book(String id) {
        try {
            return book(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** The books whose name or author holds every word of the query (split on blanks). */
    public List<Book> search(String query) {
        List<Book> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.trim().split("\\s+");
        for (Book book : books) {
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= book.name.contains(word) || book.author.contains(word);
            }
            if (all) {
                found.add(book);
            }
        }
        return found;
    }
}
