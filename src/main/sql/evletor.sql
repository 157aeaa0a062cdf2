-- Schema and first rows of the forum database (MariaDB / MySQL dialect, utf8mb4).
-- Load into an empty database:
--   mysql -uroot -e "create database evletor character set utf8mb4"
--   mysql -uroot evletor < src/main/sql/evletor.sql
-- First administrator: user name admin, password admin (stored as the first 8 hex digits of its MD5).

create table evletor_author (
  id int not null primary key, usergroupid int not null default 0, username varchar(50) not null default '',
  password varchar(64) default '', email varchar(100) default '', showemail varchar(10) default '0',
  lostquestion varchar(100) default '', lostanswer varchar(100) default '', sex varchar(10) default '',
  education varchar(50) default '', marry varchar(50) default '', work varchar(50) default '',
  birthday date not null default '1900-01-01', astro varchar(20) default '', usersx varchar(20) default '',
  homepage varchar(255) default '', qq varchar(50) default '', icq varchar(50) default '',
  country varchar(50) default '', province varchar(50) default '', city varchar(50) default '',
  timedifference smallint not null default 0, introdution text default '', signature text default '',
  notshowsignature varchar(10) default '0', imagename varchar(100) default '', imageurl varchar(255) default '',
  imagewidth int not null default 0, imageheight int not null default 0, msgpopup varchar(10) default '1',
  myinfo varchar(10) default '0', mess varchar(10) default '0', advpost varchar(10) default '0',
  hidden varchar(10) default '0', onlineview varchar(10) default '0', freshtime int not null default 0,
  lastactivetime datetime not null default current_timestamp, logintime datetime not null default current_timestamp,
  activetime datetime not null default current_timestamp, registertime datetime not null default current_timestamp,
  mark int not null default 0, nposts int not null default 0, ndelete int not null default 0,
  nreply int not null default 0, money int not null default 0, experience int not null default 0,
  charm int not null default 0, visittimes int not null default 0, warmindex int not null default 0,
  newmembertitle varchar(100) default '', newsocialpart varchar(100) default '', status varchar(10) default '0',
  allowprivate varchar(10) default '0', ipfrom varchar(50) default '', usermode smallint not null default 1,
  grade smallint not null default 0, key (username)
);

create table evletor_reserve (
  id int not null primary key,
  username text default '',
  email text default '',
  registerip text default '',
  visitip text default ''
);

create table evletor_usergroup (
  id int not null primary key,
  groupname varchar(50) default '',
  groupquotasize int not null default 0
);

create table evletor_usergroupprivilege (
  id int not null primary key,
  usergroupid int not null default 0,
  dbid int not null default 0,
  groupprivilege smallint not null default 0,
  key (dbid)
);

create table evletor_grade (
  usermode int not null default 0,
  grade int not null default 0,
  mpostmark int not null default 0,
  mname varchar(50) default '',
  mgraphic varchar(100) default '',
  primary key (usermode, grade)
);

create table evletor_admin (
  id int not null primary key,
  authorid int not null default 0,
  authorname varchar(50) default '',
  forum int not null default 0,
  db int not null default 0,
  usermode smallint not null default 0
);

create table evletor_forum (
  id int not null primary key,
  forum int not null default 0,
  forumname varchar(100) default '',
  forumexpand varchar(10) default '1',
  forumadmin varchar(255) default ''
);

create table evletor_db (
  id int not null primary key, forum int not null default 0, parentid int not null default 0,
  disablepost varchar(10) default '0', db int not null default 0, dbname varchar(100) default '',
  dbdescription varchar(255) default '', htmlstat varchar(10) default '0', lycodestat varchar(10) default '1',
  privateforum varchar(10) default '0', dbpassword varchar(50) default '', indexforum varchar(10) default '1',
  startnewthreads varchar(10) default 'all', ratings varchar(10) default '0', dbgraphic varchar(255) default '',
  teamlogo varchar(255) default '', teamurl varchar(255) default '', forumType varchar(10) default '0',
  isvalidate varchar(10) default '0', dbadmin varchar(255) default '', timestatus smallint not null default 0,
  timefromhour smallint not null default 0, timefromminute smallint not null default 0,
  timetohour smallint not null default 0, timetominute smallint not null default 0
);

create table evletor_allowprivate (
  id int not null primary key,
  authorid int not null default 0,
  dbid int not null default 0,
  checkpass varchar(10) default '0'
);

create table evletor_posts (
  id int not null primary key, db int not null default 0, parentid int not null default 0,
  clicktimes int not null default 0, istop tinyint not null default 0, topid int not null default 0,
  titlelock varchar(10) default '0', titleimage varchar(100) default '', authorid int not null default 0,
  author varchar(50) default '', title varchar(255) default '', postat datetime not null default current_timestamp,
  ipfrom varchar(50) default '', accessary varchar(1000) default '', accessaryname varchar(1000) default '',
  vote varchar(10) default '0', jinghua varchar(10) default '0', isrecommend smallint not null default 0,
  color varchar(20) default '', boldcode smallint not null default 0, viewmode smallint not null default 0,
  viewnumber int not null default 0, votecondition tinyint not null default 0, replynum int not null default 0,
  votenum int not null default 0, lastauthorid int not null default 0, lastauthor varchar(50) default '',
  lastpostat bigint not null default 0, lastpostclue varchar(255) default '', key (parentid), key (db, parentid)
);

create table evletor_postdelete like evletor_posts;

create table evletor_postvalidate like evletor_posts;

create table evletor_postcontent (
  postID int not null primary key,
  content mediumtext
);

create table evletor_moneyhiddeninfo (
  id int not null primary key,
  postID int not null default 0,
  postAuthorID int not null default 0
);

create table evletor_post_book (
  postID int not null,
  authorID int not null,
  primary key (postID, authorID)
);

create table evletor_post_favorite (
  postID int not null,
  authorID int not null,
  primary key (postID, authorID)
);

create table evletor_post_weapon (
  postID int not null primary key,
  praiseCount1 int not null default 0,
  praiseCount2 int not null default 0,
  criticizeCount1 int not null default 0,
  criticizeCount2 int not null default 0
);

create table evletor_uploadinfo (
  id int not null primary key,
  postsid int not null default 0,
  filename varchar(255) default '',
  fileext varchar(20) default '',
  filesize bigint not null default 0,
  uploaddate datetime not null default current_timestamp,
  filewidth int not null default 0,
  fileheight int not null default 0,
  authorid int not null default 0,
  filerealname varchar(255) default '',
  filepath varchar(255) default ''
);

create table evletor_vote (
  id int not null primary key,
  postsid int not null default 0,
  votetitle varchar(255) default '',
  votenumber int not null default 0
);

create table evletor_voterecord (
  id int not null primary key,
  postsid int not null default 0,
  voteid int not null default 0,
  votename varchar(50) default ''
);

create table evletor_announcement (
  id int not null primary key,
  db int not null default 0,
  author varchar(50) default '',
  title varchar(255) default '',
  content text default '',
  postat datetime not null default current_timestamp
);

create table evletor_webqq (
  id int not null primary key,
  fromname varchar(50) default '',
  toname varchar(50) default '',
  title varchar(255) default '',
  message text default '',
  sendat datetime not null default current_timestamp,
  operation varchar(10) default '',
  viewed varchar(10) default '0'
);

create table evletor_friend (
  id int not null primary key,
  authorid int not null default 0,
  friendname varchar(50) default ''
);

create table evletor_log (
  id int not null primary key,
  loglevel smallint not null default 0,
  logaction varchar(50) default '',
  logcontent text default '',
  loguser varchar(50) default '',
  logip varchar(50) default '',
  logtime bigint not null default 0
);

create table evletor_allianceforum (
  id int not null primary key,
  forumname varchar(100) default '',
  forumurl varchar(255) default '',
  weblogo varchar(255) default '',
  forumdescription varchar(255) default ''
);

create table evletor_item (
  id tinyint not null primary key,
  itemname varchar(100) default '',
  itemprice int not null default 0
);

create table evletor_item_apply (
  id int not null primary key,
  itemid tinyint not null default 0,
  authorid int not null default 0,
  author varchar(50) default '',
  applyat bigint not null default 0,
  applystatus tinyint not null default 0
);

create table evletor_boardstatus (
  id int not null primary key,
  visittimes bigint not null default 0,
  clicktimes bigint not null default 0,
  maxonlinenumber int not null default 0,
  recordat datetime not null default current_timestamp,
  maxpostnumber int not null default 0,
  postrecordat datetime not null default current_timestamp
);

create table evletor_encourage (
  id int not null primary key, coinname varchar(50) default '', addrecommendmoney int not null default 0,
  addrecommendexperience int not null default 0, addrecommendcharm int not null default 0,
  addmoney int not null default 0, replymoney int not null default 0, loginmoney int not null default 0,
  delmoney int not null default 0, joinmoney int not null default 0, addexperience int not null default 0,
  replyexperience int not null default 0, loginexperience int not null default 0,
  delexperience int not null default 0, joinexperience int not null default 0, addcharm int not null default 0,
  replycharm int not null default 0, logincharm int not null default 0, delcharm int not null default 0,
  joincharm int not null default 0, jingmoney int not null default 0, jingexperience int not null default 0,
  jingcharm int not null default 0, jingindex int not null default 0
);

create table evletor_icon (
  id int not null primary key, onlineadmin varchar(100) default '', onlinesmod varchar(100) default '',
  onlinemod varchar(100) default '', onlinemember varchar(100) default '', onlinerz varchar(100) default '',
  onlineselfcolor varchar(100) default '', onlineguest varchar(100) default '', zg_havenew varchar(100) default '',
  zg_nonew varchar(100) default '', kf_havenew varchar(100) default '', kf_nonew varchar(100) default '',
  pl_havenew varchar(100) default '', pl_nonew varchar(100) default '', bm_havenew varchar(100) default '',
  bm_nonew varchar(100) default '', rz_havenew varchar(100) default '', rz_nonew varchar(100) default '',
  jh_pic varchar(100) default '', lm_pic varchar(100) default '', newthreadlogo varchar(100) default '',
  newpolllogo varchar(100) default '', newxzblogo varchar(100) default '', newreplylogo varchar(100) default '',
  wlogo varchar(100) default '', nwlogo varchar(100) default '', help_blogo varchar(100) default '',
  new_blogo varchar(100) default ''
);

create table evletor_style (
  id int not null primary key, title varchar(100) default '', adminglow varchar(50) default '',
  adminnamecolor varchar(50) default '', backgroundcolor varchar(50) default '',
  backgroundpic varchar(255) default '', banglow varchar(50) default '', catback varchar(50) default '',
  catbackpic varchar(255) default '', catfontcolor varchar(50) default '', fontcolormisc varchar(50) default '',
  fonthighlight varchar(50) default '', forumcolorone varchar(50) default '', forumcolortwo varchar(50) default '',
  forumcolorthree varchar(50) default '', forumfontcolor varchar(50) default '',
  lastpostfontcolor varchar(50) default '', memglow varchar(50) default '', menubackground varchar(50) default '',
  menubackpic varchar(255) default '', menufontcolor varchar(50) default '', miscbackone varchar(50) default '',
  miscbacktwo varchar(50) default '', otherbackpic varchar(255) default '', otherbackpic1 varchar(255) default '',
  postcolorone varchar(50) default '', postcolortwo varchar(50) default '', posternamecolor varchar(50) default '',
  postfontcolorone varchar(50) default '', postfontcolortwo varchar(50) default '',
  scbarrowcolor varchar(50) default '', scbdarkcolor varchar(50) default '', scbfacecolor varchar(50) default '',
  scbhighlightcolor varchar(50) default '', scblightcolor varchar(50) default '',
  scbshadowcolor varchar(50) default '', smoglow varchar(50) default '', smonamecolor varchar(50) default '',
  tablebordercolor varchar(50) default '', tablewidth varchar(20) default '', teamglow varchar(50) default '',
  teamnamecolor varchar(50) default '', titlecolor varchar(50) default '', titlefontcolor varchar(50) default ''
);

create table evletor_publicstyle (
  id int not null primary key, advpost varchar(10) default '0', allowattachment varchar(10) default '1',
  announcemove varchar(10) default '0', arrawpostflash varchar(10) default '0',
  arrawpostfontsize varchar(10) default '1', arrawpostmedia varchar(10) default '0',
  arrawpostpic varchar(10) default '1', arrawpostsound varchar(10) default '0',
  arrawsignflash varchar(10) default '0', arrawsignfontsize varchar(10) default '1',
  arrawsignmedia varchar(10) default '0', arrawsignpic varchar(10) default '1',
  arrawsignsound varchar(10) default '0', arrowavaupload varchar(10) default '1',
  arrowupload varchar(10) default '1', arrowuserdel varchar(10) default '0', autofreshtime int not null default 0,
  banfreshtime int not null default 0, boarddispsign varchar(10) default '1', boardlogo text default '',
  cinoption int not null default 0, defaultheight int not null default 120,
  defaultsmileheight int not null default 20, defaultsmilewidth int not null default 20,
  defaultwidth int not null default 120, dispquickreply varchar(10) default '1', dispview varchar(10) default '1',
  editjhmpself varchar(10) default '0', editusertitleself varchar(10) default '0',
  hotpollmark int not null default 20, hottopicmark int not null default 20, infosopen int not null default 0,
  imageviewnumber int not null default 5, linesperpage int not null default 20, logdelmax int not null default 30,
  look varchar(10) default '0', maxdeloneday int not null default 10, maxinslegth int not null default 500,
  maxinsline int not null default 10, maxlistpost int not null default 20, maxpollitem int not null default 10,
  maxposticonheight int not null default 150, maxposticonwidth int not null default 150,
  maxpostreport int not null default 5, maxsavepost int not null default 20000,
  maxsignlegth int not null default 255, maxsignline int not null default 5, maxsmail int not null default 5,
  maxthreads int not null default 20, maxtopics int not null default 12, maxtoptopic int not null default 5,
  maxupload int not null default 1024, membergone int not null default 20, movetopicname varchar(10) default '1',
  newmarktime int not null default 24, newmsgpop varchar(10) default '1', newrefers int not null default 10,
  noself varchar(10) default '0', onlineview varchar(10) default '1', pagechange varchar(10) default '0',
  paraspace int not null default 0, pvtip varchar(10) default '1', quotemode varchar(10) default '0',
  refreshforum varchar(10) default '0', regaccess varchar(10) default '0', searchopen varchar(10) default '0',
  sendwelcomemessage varchar(10) default '1', showskin varchar(10) default '1', smocanseeip varchar(10) default '1',
  sortalltopic varchar(10) default '0', sortposticonshow varchar(10) default '1', statsopen varchar(10) default '1',
  timetoshow int not null default 0, wordspace int not null default 0, xzbopen varchar(10) default '1',
  defaultusergroupid int not null default 0, defaultguestgroupid int not null default 0,
  deletetype varchar(10) default '0'
);

-- The admin style export/import (AdminStyleManagerAction) writes "insert into style ...", this view lands it in evletor_style.
create view style as select * from evletor_style;

-- Board counters (StatusProxy/BoardStatusDAO read and update only the row id=1).
insert into evletor_boardstatus (id,visittimes,clicktimes,maxonlinenumber,recordat,maxpostnumber,postrecordat)
  values (1,0,0,0,now(),0,now());

-- Default style: PreLoadEvleTor gives style 1 to every session without a style cookie.
insert into evletor_style (id,title,adminglow,adminnamecolor,backgroundcolor,backgroundpic,banglow,catback,
  catbackpic,catfontcolor,fontcolormisc,fonthighlight,forumcolorone,forumcolortwo,forumcolorthree,forumfontcolor,
  lastpostfontcolor,memglow,menubackground,menubackpic,menufontcolor,miscbackone,miscbacktwo,otherbackpic,
  otherbackpic1,postcolorone,postcolortwo,posternamecolor,postfontcolorone,postfontcolortwo,scbarrowcolor,
  scbdarkcolor,scbfacecolor,scbhighlightcolor,scblightcolor,scbshadowcolor,smoglow,smonamecolor,
  tablebordercolor,tablewidth,teamglow,teamnamecolor,titlecolor,titlefontcolor)
  values (1,'Default','#FF9900','#CC0000','#FFFFFF','','#999999','#6A8FC6',
  '','#FFFFFF','#000000','#FF6600','#F2F6FB','#FFFFFF','#E6EEF7','#000000',
  '#666666','#CCCCCC','#DDE6F2','','#000000','#F2F6FB','#E6EEF7','',
  '','#FFFFFF','#F2F6FB','#000080','#000000','#000000','#6A8FC6',
  '#6A8FC6','#DDE6F2','#FFFFFF','#F2F6FB','#9DB3D9','#66CC66','#008000',
  '#9DB3D9','98%','#6699FF','#0000CC','#6A8FC6','#FFFFFF');

-- Forum-wide settings (PublicStyleDAO reads and updates only the row id=1): new members join group 1, guests use group 2,
-- and the ad tag shows the board logo evletor/images/logo.gif.
insert into evletor_publicstyle (id,defaultusergroupid,defaultguestgroupid,boardlogo) values (1,1,2,'logo.gif');

-- User groups named by the public settings (without privilege rows a group is not restricted).
insert into evletor_usergroup (id,groupname,groupquotasize) values (1,'Members',0),(2,'Guests',0);

-- Rewards (EncourageDAO reads and updates only the row id=1).
insert into evletor_encourage (id,coinname,addrecommendmoney,addrecommendexperience,addrecommendcharm,addmoney,
  replymoney,loginmoney,delmoney,joinmoney,addexperience,replyexperience,loginexperience,delexperience,joinexperience,
  addcharm,replycharm,logincharm,delcharm,joincharm,jingmoney,jingexperience,jingcharm,jingindex)
  values (1,'Coins',10,10,5,5,2,1,5,50,5,2,1,5,10,2,1,0,2,10,20,20,10,5);

-- Icon file names under evletor/images (IconDAO reads and updates only the row id=1).
insert into evletor_icon (id,onlineadmin,onlinesmod,onlinemod,onlinemember,onlinerz,onlineselfcolor,onlineguest,
  zg_havenew,zg_nonew,kf_havenew,kf_nonew,pl_havenew,pl_nonew,bm_havenew,bm_nonew,rz_havenew,rz_nonew,jh_pic,lm_pic,
  newthreadlogo,newpolllogo,newxzblogo,newreplylogo,wlogo,nwlogo,help_blogo,new_blogo)
  values (1,'online_admin.gif','online_smod.gif','online_mod.gif','online_member.gif','online_cert.gif',
  'online_self.gif','online_guest.gif','forum_yes_new.gif','forum_yes.gif','forum_all_new.gif','forum_all.gif',
  'forum_follow_new.gif','forum_follow.gif','forum_special_new.gif','forum_special.gif','forum_cert_new.gif',
  'forum_cert.gif','forum_readonly.gif','forum_alliance.gif','newthread.gif','newpoll.gif','newbulletin.gif',
  'newreply.gif','logo.gif','logo_small.gif','help.gif','new.gif');

-- Grades: user mode 0 rows by post count (members have grade 0 and climb one grade per login),
-- one row each for moderators (3), super moderators (6) and administrators (7).
insert into evletor_grade (usermode,grade,mpostmark,mname,mgraphic) values
  (0,0,0,'Newcomer',''),(0,1,10,'Member','star1.gif'),(0,2,50,'Regular','star2.gif'),
  (0,3,100,'Active Member','star3.gif'),(0,4,300,'Senior Member','star4.gif'),(0,5,600,'Veteran','star5.gif'),
  (0,6,1000,'Expert','star6.gif'),(0,7,2000,'Master','star7.gif'),(0,8,5000,'Legend','star8.gif'),
  (3,0,0,'Moderator','rank_mod.gif'),(6,0,0,'Super Moderator','rank_smod.gif'),(7,0,0,'Administrator','rank_admin.gif');

-- One catalog (evletor_forum) with one forum (evletor_db).
insert into evletor_forum (id,forum,forumname,forumexpand,forumadmin) values (1,1,'Main Catalog','1','');
insert into evletor_db (id,forum,parentid,disablepost,db,dbname,dbdescription,htmlstat,lycodestat,privateforum,
  dbpassword,indexforum,startnewthreads,ratings,dbgraphic,teamlogo,teamurl,forumType,isvalidate,dbadmin)
  values (1,1,0,'0',1,'General Discussion','Talk about anything.','0','1','0','','1','all','0','','','','0','0','');

-- First administrator (user mode 7): UserDAO stores the first Constants.MD5BITS (8) hex digits of MD5(password).
insert into evletor_author (id,usergroupid,username,password,email,usermode,grade,status)
  values (1,0,'admin',left(md5('admin'),8),'admin@localhost',7,0,'0');
